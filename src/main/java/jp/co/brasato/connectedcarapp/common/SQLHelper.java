/*
 * Stores drive records in an encrypted SQLite database through SQLCipher, with one drive_summary
 * row per drive and many driving_behaviours event rows per drive. Every query and write first
 * opens the database with the key from KeyStoreManager.getStored(), so that key must be available
 * before any method is called. Behaviour rows move from unsent (flg_sended = 0) to sent through
 * updateDrivingBehaviourToSent, and the unsent queries select on that flag. getExpiredDriveIdList
 * finds drives old enough to remove, and the array overloads of the delete methods remove their
 * rows from both tables, each delete in its own transaction.
 */
package jp.co.brasato.connectedcarapp.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import jp.co.brasato.connectedcarapp.common.dto.DriveSummary;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import timber.log.Timber;

/**
 * Opening and schema creation go through the SQLCipher helper, so each accessor below passes the
 * stored key instead of calling the key-less getters.
 */
public class SQLHelper extends SQLiteOpenHelper {

  /**
   * Read once in the constructor from preferences under "DEFTCENM", defaulting to null. It is used
   * only as the first argument of every log line, so a later change to that preference is not seen
   * by an existing helper.
   */
  private String appDefaultCertNum;

  // データベースのバージョン情報
  private static final int DATABASE_VERSION = 1;

  // データベース名
  public static final String DB_NAME = "SBICONCARDB.db";

  /*** 以下、drive_summaryテーブル定義。 ***/
  public static final String TABLE_NAME_DRIVE_SUMMARY = "drive_summary";

  /**
   * The select methods read columns by index, in the order they appear in
   * SQL_CREATE_TABLE_DRIVE_SUMMARY: drive_id is 0 and cert_no is 22. Reordering that statement
   * changes which value each setter receives.
   */
  public static final String DRIVE_SUMMARY_COLUMN_DRIVE_ID = "drive_id"; // 運転ID
  public static final String DRIVE_SUMMARY_COLUMN_FLAG_SENT = "flg_sended"; // 送信フラグ
  public static final String DRIVE_SUMMARY_COLUMN_BEGIN_TIMESTAMP = "begin_timestamp"; // 運転開始日時
  public static final String DRIVE_SUMMARY_COLUMN_END_TIMESTAMP = "end_timestamp"; // 運転終了日時
  public static final String DRIVE_SUMMARY_COLUMN_TOTAL_DISTANCE = "total_distance"; // 総運転距離
  public static final String DRIVE_SUMMARY_COLUMN_MIN_LATITUDE = "min_lat"; // 最小緯度
  public static final String DRIVE_SUMMARY_COLUMN_MAX_LATITUDE = "max_lat"; // 最大緯度
  public static final String DRIVE_SUMMARY_COLUMN_MIN_LONGITUDE = "min_long"; // 最小経度
  public static final String DRIVE_SUMMARY_COLUMN_MAX_LONGITUDE = "max_long"; // 最大経度
  public static final String DRIVE_SUMMARY_COLUMN_START_COUNT = "start_count"; // 起動回数
  public static final String DRIVE_SUMMARY_COLUMN_STOP_COUNT = "stop_count"; // 停車回数
  public static final String DRIVE_SUMMARY_COLUMN_ACCEL_COUNT = "accel_count"; // 急加速回数
  public static final String DRIVE_SUMMARY_COLUMN_ACCEL_MAX = "accel_max"; // 最大加速度
  public static final String DRIVE_SUMMARY_COLUMN_ACCEL_AVERAGE = "accel_ave"; // 急加速平均値
  public static final String DRIVE_SUMMARY_COLUMN_BREAK_COUNT = "brake_count"; // 急減速回数
  public static final String DRIVE_SUMMARY_COLUMN_BREAK_MAX = "brake_max"; // 最大減速度
  public static final String DRIVE_SUMMARY_COLUMN_BREAK_AVERAGE = "brake_ave"; // 急減速平均値
  public static final String DRIVE_SUMMARY_COLUMN_LEFT_COUNT = "left_count"; // 急ハンドル左回数
  public static final String DRIVE_SUMMARY_COLUMN_RIGHT_COUNT = "right_count"; // 急ハンドル右回数
  public static final String DRIVE_SUMMARY_COLUMN_ACCIDENT_COUNT = "accident_count"; // 事故回数
  public static final String DRIVE_SUMMARY_COLUMN_DONGLE_ID = "dongle_id"; // Dongle ID
  public static final String DRIVE_SUMMARY_COLUMN_CUSTOMER_NO = "customer_no"; // お客様番号
  public static final String DRIVE_SUMMARY_COLUMN_CERT_NO = "cert_no"; // 証券番号

  /**
   * drive_id is the primary key, so the table holds at most one summary per drive. Only the two
   * timestamps are NOT NULL; every other column may be left unset.
   */
  private static final String SQL_CREATE_TABLE_DRIVE_SUMMARY = "CREATE TABLE "
      + TABLE_NAME_DRIVE_SUMMARY + "("
      + " " + DRIVE_SUMMARY_COLUMN_DRIVE_ID + " TEXT PRIMARY KEY,"
      + DRIVE_SUMMARY_COLUMN_FLAG_SENT + " INTEGER,"
      + DRIVE_SUMMARY_COLUMN_BEGIN_TIMESTAMP + " TEXT NOT NULL,"
      + DRIVE_SUMMARY_COLUMN_END_TIMESTAMP + " TEXT NOT NULL,"
      + DRIVE_SUMMARY_COLUMN_TOTAL_DISTANCE + " REAL,"
      + DRIVE_SUMMARY_COLUMN_MIN_LATITUDE + " REAL,"
      + DRIVE_SUMMARY_COLUMN_MAX_LATITUDE + " REAL,"
      + DRIVE_SUMMARY_COLUMN_MIN_LONGITUDE + " REAL,"
      + DRIVE_SUMMARY_COLUMN_MAX_LONGITUDE + " REAL,"
      + DRIVE_SUMMARY_COLUMN_START_COUNT + " INTEGER,"
      + DRIVE_SUMMARY_COLUMN_STOP_COUNT + " INTEGER,"
      + DRIVE_SUMMARY_COLUMN_ACCEL_COUNT + " INTEGER,"
      + DRIVE_SUMMARY_COLUMN_ACCEL_MAX + " INTEGER,"
      + DRIVE_SUMMARY_COLUMN_ACCEL_AVERAGE + " REAL,"
      + DRIVE_SUMMARY_COLUMN_BREAK_COUNT + " INTEGER,"
      + DRIVE_SUMMARY_COLUMN_BREAK_MAX + " INTEGER,"
      + DRIVE_SUMMARY_COLUMN_BREAK_AVERAGE + " REAL,"
      + DRIVE_SUMMARY_COLUMN_LEFT_COUNT + " INTEGER,"
      + DRIVE_SUMMARY_COLUMN_RIGHT_COUNT + " INTEGER,"
      + DRIVE_SUMMARY_COLUMN_ACCIDENT_COUNT + " INTEGER,"
      + " " + DRIVE_SUMMARY_COLUMN_DONGLE_ID + " TEXT,"
      + DRIVE_SUMMARY_COLUMN_CUSTOMER_NO + " TEXT,"
      + DRIVE_SUMMARY_COLUMN_CERT_NO + " TEXT"
      + ")";

  /*** drive_summaryテーブル定義終わり。***/

  /*** 以下、driving_behavioursテーブル定義。 ***/

  public static final String TABLE_NAME_DRIVING_BEHAVIOURS = "driving_behaviours";

  /**
   * The drive_id and flg_sended names are the same as in drive_summary, and the raw SQL strings
   * below use these literals directly instead of the constants.
   */
  public static final String DRIVING_BEHAVIOURS_COLUMN_DRIVE_ID = "drive_id"; // 運転ID
  public static final String DRIVING_BEHAVIOURS_COLUMN_FLAG_SENT = "flg_sended"; // 送信フラグ
  public static final String DRIVING_BEHAVIOURS_COLUMN_TIME_STAMP = "db_t"; // 日付のタイムスタンプ
  public static final String DRIVING_BEHAVIOURS_COLUMN_EVENT_TYPE = "db_e"; // 運転イベント種
  public static final String DRIVING_BEHAVIOURS_COLUMN_EVENT_STRENGTH = "db_s"; // 運転イベント強さ
  public static final String DRIVING_BEHAVIOURS_COLUMN_LATITUDE = "db_i"; // 緯度
  public static final String DRIVING_BEHAVIOURS_COLUMN_LONGITUDE = "db_k"; // 経度
  public static final String DRIVING_BEHAVIOURS_COLUMN_SEQ_NO = "seq_no"; // シーケンス番号

  /**
   * The composite key (drive_id, db_t, seq_no) allows several events per drive, and several at the
   * same timestamp if their seq_no differs. seq_no is column 7 and is never read back by the
   * select methods.
   */
  private static final String SQL_CREATE_TABLE_DRIVING_BEHAVIOURS = "CREATE TABLE "
      + TABLE_NAME_DRIVING_BEHAVIOURS + "("
      + " " + DRIVING_BEHAVIOURS_COLUMN_DRIVE_ID + " TEXT,"
      + DRIVING_BEHAVIOURS_COLUMN_FLAG_SENT + " INTEGER,"
      + DRIVING_BEHAVIOURS_COLUMN_TIME_STAMP + " TEXT,"
      + DRIVING_BEHAVIOURS_COLUMN_EVENT_TYPE + " INTEGER,"
      + DRIVING_BEHAVIOURS_COLUMN_EVENT_STRENGTH + " INTEGER,"
      + DRIVING_BEHAVIOURS_COLUMN_LATITUDE + " REAL,"
      + DRIVING_BEHAVIOURS_COLUMN_LONGITUDE + " REAL,"
      + DRIVING_BEHAVIOURS_COLUMN_SEQ_NO + " INTEGER,"
      + "PRIMARY KEY ("
      + DRIVING_BEHAVIOURS_COLUMN_DRIVE_ID + ", "
      + DRIVING_BEHAVIOURS_COLUMN_TIME_STAMP + ", "
      + DRIVING_BEHAVIOURS_COLUMN_SEQ_NO
      + ")"
      + ")";

  /*** driving_behavioursテーブル定義終わり ***/

  public SQLHelper(Context context) {
    // The helper opens nothing here. The database file is opened or created on the first
    // get…Database call made by a method below.
    super(context, DB_NAME, null, DATABASE_VERSION);

    appDefaultCertNum = PreferenceUtil.getString(context, "DEFTCENM", null);

    // Loads the SQLCipher native libraries. They must be loaded before the first get…Database call
    // opens the file.
    SQLiteDatabase.loadLibs(context);
  }

  /**
   * Runs only when the database file does not exist yet, and creates both tables in one pass.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(SQL_CREATE_TABLE_DRIVE_SUMMARY);
    db.execSQL(SQL_CREATE_TABLE_DRIVING_BEHAVIOURS);
  }

  /**
   * Because DATABASE_VERSION stays 1, this is not called. A change to either CREATE statement is
   * not applied to a file that already exists.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
    /* No Action */
  }

  /**
   * driving_behavioursの検索。
   *
   * @param driveId
   *          運転ID
   * @param onlyUnsentFlg
   *          未送信フラグ
   * @return 参照するDrivingBehavioursクラスのリスト
   */
  public ArrayList<DrivingBehaviour> selectDrivingBehaviours(String driveId, boolean onlyUnsentFlg) {
    ArrayList<DrivingBehaviour> list = new ArrayList<>();

    String query;
    // With onlyUnsentFlg set, rows already marked with flg_sended = 1 are left out. Otherwise
    // every row of the drive is returned.
    if (onlyUnsentFlg) {
      query = "SELECT * FROM driving_behaviours WHERE drive_id = ? AND flg_sended = 0";
    } else {
      query = "SELECT * FROM driving_behaviours WHERE drive_id = ?";
    }

    Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.SQL, query));

    // This read opens the writable database, while the other selects open the readable one. Both
    // use the same key.
    SQLiteDatabase db = this.getWritableDatabase(KeyStoreManager.getStored());
    // String.valueOf on a null driveId produces the text "null", so a null argument matches only
    // rows whose drive_id is that literal text.
    Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(driveId) });

    // Indexes 0 to 6 follow the column order of SQL_CREATE_TABLE_DRIVING_BEHAVIOURS. seq_no at
    // index 7 is not copied into the object.
    while (cursor.moveToNext()) {
      DrivingBehaviour temp = new DrivingBehaviour();
      temp.setDriveId(cursor.getString(0));
      temp.setFlgSended(cursor.getInt(1));
      temp.setDbT(cursor.getString(2));
      temp.setDbE(cursor.getInt(3));
      temp.setDbS(cursor.getInt(4));
      temp.setDbI(cursor.getDouble(5));
      temp.setDbK(cursor.getDouble(6));
      list.add(temp);
    }
    // An exception inside the loop skips this close, because there is no finally block here,
    // unlike getDriveIdUnsentDrivingBehaviour.
    cursor.close();

    return list;
  }

  /**
   * 未送信driving_behavioursの運転ID取得。
   *
   * @return driving_behavioursの運転ID
   */
  public ArrayList<String> getDriveIdUnsentDrivingBehaviour() {
    ArrayList<String> list = new ArrayList<>();

    // Returns each drive that has at least one unsent row with db_e = 9, listed once through
    // DISTINCT. A drive whose unsent rows have no db_e = 9 entry is not listed.
    String query = "SELECT DISTINCT drive_id FROM driving_behaviours WHERE flg_sended = 0 AND db_e = 9";
    Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.SQL, query));

    SQLiteDatabase db = this.getReadableDatabase(KeyStoreManager.getStored());
    Cursor cursor = db.rawQuery(query, null);

    // A failure while reading is sent to Crashlytics and not rethrown. The caller then gets the
    // IDs read so far, possibly an empty list, and the cursor is still closed in finally.
    try {
      while (cursor.moveToNext()) {
        list.add(cursor.getString(0));
      }
    } catch(Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return list;
  }

  /**
   * 未送信driving_behavioursのレコード件数取得。
   *
   * @param driveId 対象運転ID
   * @return 未送信driving_behavioursのレコード件数
   */
  public int getUnsentDrivingBehaviourCount(String driveId) {
    int result = 0;
    // COUNT(*) always yields exactly one row, so the loop runs once. With no matching rows the
    // result is 0.
    String query = "SELECT COUNT(*) FROM driving_behaviours WHERE drive_id = ? AND flg_sended = 0";
    Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.SQL, query));

    SQLiteDatabase db = this.getReadableDatabase(KeyStoreManager.getStored());
    Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(driveId) });

    while (cursor.moveToNext()) {
      result = cursor.getInt(0);
    }

    cursor.close();

    return result;
  }

  /**
   * driving_behavioursの最新レコードの検索。
   *
   * @return 参照するDrivingBehavioursクラス
   */
  public DrivingBehaviour selectLastDrivingBehaviour() {
    DrivingBehaviour temp = new DrivingBehaviour();
    // db_t is a TEXT column, so "latest" means the largest string in text order. That matches time
    // order only if every stored timestamp uses the same fixed-width format.
    String query = "SELECT * FROM driving_behaviours ORDER BY db_t DESC LIMIT 1";
    Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.SQL, query));

    SQLiteDatabase db = this.getReadableDatabase(KeyStoreManager.getStored());
    Cursor cursor = db.rawQuery(query, null);

    // With an empty table the loop never runs, and the method returns a fresh DrivingBehaviour
    // with its default field values, never null.
    try {
      while (cursor.moveToNext()) {
        temp.setDriveId(cursor.getString(0));
        temp.setFlgSended(cursor.getInt(1));
        temp.setDbT(cursor.getString(2));
        temp.setDbE(cursor.getInt(3));
        temp.setDbS(cursor.getInt(4));
        temp.setDbI(cursor.getDouble(5));
        temp.setDbK(cursor.getDouble(6));
      }
    } catch(Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    // After a read failure, which is only recorded, the object may hold some fields from the row
    // and defaults in the others.
    return temp;
  }

  /**
   * イベント値の平均取得。
   *
   * @param driveId
   *          運転ID
   * @param event
   *          運転イベント種
   * @return イベント値の平均
   */
  public double getDrivingBehaviourAverage(String driveId, int event) {
    double result = 0;
    // event is an int, so concatenating it into the SQL yields only a number. driveId is still
    // bound through the placeholder.
    String query = "SELECT AVG(db_s) FROM driving_behaviours WHERE drive_id = ? AND db_e = " + event;
    Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.SQL, query));

    SQLiteDatabase db = this.getReadableDatabase(KeyStoreManager.getStored());
    Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(driveId) });

    // AVG is an aggregate and always returns one row. When no row matches, that row holds SQL NULL
    // instead of a number. For example, db_s values 2, 3 and 7 for the same drive and event give
    // 4.0.
    while (cursor.moveToNext()) {
      result = cursor.getDouble(0);
    }

    cursor.close();

    return result;
  }

  /**
   * driving_behavioursの保存。
   *
   * @param drivingBehaviour
   *          保存するDrivingBehavioursクラス
   * @return insert()の戻り値(失敗時は-1、成功時は行ID)
   */
  public long insertDrivingBehaviours(DrivingBehaviour drivingBehaviour) {
    // seq_no is not put here, so it is left unset on the new row. The other seven columns come
    // straight from the object.
    ContentValues values = new ContentValues();
    values.put(DRIVING_BEHAVIOURS_COLUMN_DRIVE_ID, drivingBehaviour.getDriveId());
    values.put(DRIVING_BEHAVIOURS_COLUMN_FLAG_SENT, drivingBehaviour.getFlgSended());
    values.put(DRIVING_BEHAVIOURS_COLUMN_TIME_STAMP, drivingBehaviour.getDbT());
    values.put(DRIVING_BEHAVIOURS_COLUMN_EVENT_TYPE, drivingBehaviour.getDbE());
    values.put(DRIVING_BEHAVIOURS_COLUMN_EVENT_STRENGTH, drivingBehaviour.getDbS());
    values.put(DRIVING_BEHAVIOURS_COLUMN_LATITUDE, drivingBehaviour.getDbI());
    values.put(DRIVING_BEHAVIOURS_COLUMN_LONGITUDE, drivingBehaviour.getDbK());

    // The full ContentValues, including latitude and longitude, is written to the log before the
    // insert.
    Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.INFO, values.toString()));

    SQLiteDatabase db = this.getWritableDatabase(KeyStoreManager.getStored());
    // A row with the same drive_id, db_t and seq_no as an existing one breaks the primary key, and
    // insert then returns -1 instead of throwing.
    return db.insert(TABLE_NAME_DRIVING_BEHAVIOURS, null, values);
  }

  /**
   * driving_behavioursの更新。
   *
   * @param driveId
   *          更新対象の運転ID
   */
  public void updateDrivingBehaviourToSent(String driveId) {
    // Matches on drive_id alone, so every row of the drive is marked sent in one statement,
    // whatever its timestamp or event type.
    String where = DRIVING_BEHAVIOURS_COLUMN_DRIVE_ID + " = ?";

    ContentValues values = new ContentValues();
    // The string "1" goes into an INTEGER column, and SQLite's type affinity stores it as the
    // integer 1. That is why the flg_sended = 0 filters elsewhere exclude these rows afterwards.
    values.put(DRIVING_BEHAVIOURS_COLUMN_FLAG_SENT, "1");

    Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.INFO, values.toString()));

    SQLiteDatabase db = this.getWritableDatabase(KeyStoreManager.getStored());
    db.update(TABLE_NAME_DRIVING_BEHAVIOURS, values, where, new String[] { String.valueOf(driveId) });
  }

  /**
   * driving_behaviours更新.
   *
   * @param drivingBehaviour
   *          更新するDrivingBehavioursクラス
   */
  public void updateDrivingBehaviours(DrivingBehaviour drivingBehaviour) {
    // 検索条件
    String where =
        DRIVING_BEHAVIOURS_COLUMN_DRIVE_ID + " = ? AND "
            + DRIVING_BEHAVIOURS_COLUMN_TIME_STAMP + " = ?";

    // The drive ID and timestamp identify the target rows and are not changed. Because seq_no is
    // not in the WHERE clause, every row sharing both values receives the same new values.
    ContentValues values = new ContentValues();
    values.put(DRIVING_BEHAVIOURS_COLUMN_FLAG_SENT, drivingBehaviour.getFlgSended());
    values.put(DRIVING_BEHAVIOURS_COLUMN_EVENT_TYPE, drivingBehaviour.getDbE());
    values.put(DRIVING_BEHAVIOURS_COLUMN_EVENT_STRENGTH, drivingBehaviour.getDbS());
    values.put(DRIVING_BEHAVIOURS_COLUMN_LATITUDE, drivingBehaviour.getDbI());
    values.put(DRIVING_BEHAVIOURS_COLUMN_LONGITUDE, drivingBehaviour.getDbK());

    Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.INFO, values.toString()));

    SQLiteDatabase db = this.getWritableDatabase(KeyStoreManager.getStored());
    // The return value of update, the number of rows changed, is dropped, so a call that matches
    // no row passes silently.
    db.update(TABLE_NAME_DRIVING_BEHAVIOURS, values, where,
        new String[] { String.valueOf(drivingBehaviour.getDriveId()), String.valueOf(drivingBehaviour.getDbT()) });
  }

  /**
   * 保存期間満了対象の運転IDを取得する。
   * @param dbTLimit driving_behaviours.db_tの上限 (この値以下が対象)
   * @return 運転IDリスト
   */
  public ArrayList<String> getExpiredDriveIdList(String dbTLimit) {
    ArrayList<String> list = new ArrayList<>();

    // A drive is listed if any of its rows has db_e = 9 and a db_t at or below the limit. The
    // comparison is textual, so dbTLimit must use the same format as the stored db_t values.
    String query = "SELECT DISTINCT drive_id FROM driving_behaviours WHERE db_e = 9 AND db_t <= ? ";
    Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.SQL, query));

    SQLiteDatabase db = this.getReadableDatabase(KeyStoreManager.getStored());
    // Read errors are handled as in getDriveIdUnsentDrivingBehaviour: they are recorded, not
    // rethrown, and the cursor is closed in finally.
    Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(dbTLimit) });

    try {
      while (cursor.moveToNext()) {
        list.add(cursor.getString(0));
      }
    } catch(Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  /**
   * driving_behaviours削除.
   *
   * @param driveId
   */
  public void deleteDrivingBehaviours(String driveId) {
    SQLiteDatabase db = this.getWritableDatabase(KeyStoreManager.getStored());
    // The delete and its log line run inside a transaction. setTransactionSuccessful must come
    // before endTransaction for the delete to be committed; an exception thrown before it rolls
    // the delete back.
    db.beginTransaction();
    try {
      // Unlike the select methods, driveId is bound as is, without String.valueOf.
      int count = db.delete(TABLE_NAME_DRIVING_BEHAVIOURS, DRIVING_BEHAVIOURS_COLUMN_DRIVE_ID + "=?", new String[] { driveId });
      Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.INFO, "削除レコード数：" + TABLE_NAME_DRIVING_BEHAVIOURS + "から" + count + "件"));
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes the rows of several drives in one statement and one transaction. Each drive ID becomes
   * one bound argument.
   */
  public void deleteDrivingBehaviours(String[] driveIdList) {
    SQLiteDatabase db = this.getWritableDatabase(KeyStoreManager.getStored());
    db.beginTransaction();
    try {
      // One "?," is appended per ID, and the trailing comma is then removed. For three IDs the
      // buffer reads "drive_id IN (?,?,?,)" and becomes "drive_id IN (?,?,?)".
      StringBuffer where = new StringBuffer();
      where.append(DRIVING_BEHAVIOURS_COLUMN_DRIVE_ID).append(" IN (");
      String[] whereArgs = new String[driveIdList.length];
      for (int i = 0; i < driveIdList.length; i++) {
        where.append("?,");
        whereArgs[i] = String.valueOf(driveIdList[i]);
      }
      where.append(")");
      // For an empty array the buffer is "drive_id IN ()", which contains no ",)" to replace, so
      // the clause is passed on unchanged with no arguments.
      String whereStr = where.toString().replace(",)", ")");

      // count is the number of rows removed across all the listed drives. It is only logged, not
      // returned.
      int count = db.delete(TABLE_NAME_DRIVING_BEHAVIOURS, whereStr, whereArgs);
      Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.INFO, "削除レコード数：" + TABLE_NAME_DRIVING_BEHAVIOURS + "から" + count + "件"));
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * drive_summary削除.
   *
   * @param driveId
   */
  public void deleteDriveSummary(String driveId) {
    // This is the drive_summary counterpart of deleteDrivingBehaviours(String), with the same
    // commit-or-rollback handling.
    SQLiteDatabase db = this.getWritableDatabase(KeyStoreManager.getStored());
    db.beginTransaction();
    try {
      int count = db.delete(TABLE_NAME_DRIVE_SUMMARY, DRIVE_SUMMARY_COLUMN_DRIVE_ID + "=?", new String[] { driveId });
      Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.INFO, "削除レコード数：" + TABLE_NAME_DRIVE_SUMMARY + "から" + count + "件"));
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Builds the IN list in the same way as deleteDrivingBehaviours(String[]). For example, two IDs
   * give "drive_id IN (?,?)".
   */
  public void deleteDriveSummary(String[] driveIdList) {
    SQLiteDatabase db = this.getWritableDatabase(KeyStoreManager.getStored());
    db.beginTransaction();
    try {
      StringBuffer where = new StringBuffer();
      where.append(DRIVE_SUMMARY_COLUMN_DRIVE_ID).append(" IN (");
      String[] whereArgs = new String[driveIdList.length];
      for (int i = 0; i < driveIdList.length; i++) {
        where.append("?,");
        whereArgs[i] = String.valueOf(driveIdList[i]);
      }
      where.append(")");
      // The same trailing-comma removal as in deleteDrivingBehaviours(String[]), and the same
      // unchanged "drive_id IN ()" when the array is empty.
      String whereStr = where.toString().replace(",)", ")");

      int count = db.delete(TABLE_NAME_DRIVE_SUMMARY, whereStr, whereArgs);
      Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.INFO, "削除レコード数：" + TABLE_NAME_DRIVE_SUMMARY + "から" + count + "件"));
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns every summary row whose cert_no equals certNum, in the order the cursor yields them,
   * or an empty list if none match.
   */
  public ArrayList<DriveSummary> selectDriveSummary(String certNum) {
    // 返却リストの準備をしておく
    ArrayList<DriveSummary> list = new ArrayList<>();

    // Selectを実行して、返却リストに一つずつデータを挿入
    String query = "SELECT * FROM drive_summary WHERE cert_no = ?";
    Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.SQL, query));

    SQLiteDatabase db = this.getReadableDatabase(KeyStoreManager.getStored());
    Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(certNum) });
    // All 23 indexes follow the CREATE TABLE order. The same mapping is repeated in
    // selectDriveSummaryByDriveId, and the two must be kept in step.
    while (cursor.moveToNext()) {
      DriveSummary temp = new DriveSummary();
      temp.setDriveId(cursor.getString(0));
      temp.setFlgSended(cursor.getInt(1));
      temp.setBeginTimestamp(cursor.getString(2));
      temp.setEndTimestamp(cursor.getString(3));
      temp.setTotalDistance(cursor.getDouble(4));
      temp.setMinLat(cursor.getDouble(5));
      temp.setMaxLat(cursor.getDouble(6));
      temp.setMinLong(cursor.getDouble(7));
      temp.setMaxLong(cursor.getDouble(8));
      temp.setStartCount(cursor.getInt(9));
      temp.setStopCount(cursor.getInt(10));
      temp.setAccelCount(cursor.getInt(11));
      temp.setAccelMax(cursor.getInt(12));
      temp.setAccelAve(cursor.getDouble(13));
      temp.setBrakeCount(cursor.getInt(14));
      temp.setBrakeMax(cursor.getInt(15));
      temp.setBrakeAve(cursor.getDouble(16));
      temp.setLeftCount(cursor.getInt(17));
      temp.setRightCount(cursor.getInt(18));
      temp.setAccidentCount(cursor.getInt(19));
      temp.setDongleId(cursor.getString(20));
      temp.setCustomerNo(cursor.getString(21));
      temp.setCertNo(cursor.getString(22));
      list.add(temp);
    }

    cursor.close();

    return list;
  }

  /**
   * drive_summaryの運転IDによる検索
   *
   * @param driveId
   *          運転ID
   * @return 参照するDriveSummariesクラス
   */
  public DriveSummary selectDriveSummaryByDriveId(String driveId) {
    // Since drive_id is the primary key, at most one row matches. If none does, the method returns
    // this empty DriveSummary instead of null.
    DriveSummary temp = new DriveSummary();

    // Selectを実行して、データを取得。
    String query = "SELECT * FROM drive_summary WHERE drive_id = ?";
    Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.DATABASE, LogUtil.LOG_ACTION.SQL, query));

    SQLiteDatabase db = this.getReadableDatabase(KeyStoreManager.getStored());
    Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(driveId) });
    // The loop runs at most once because of the primary key, so the object ends up holding either
    // that one row or its default values.
    while (cursor.moveToNext()) {
      temp.setDriveId(cursor.getString(0));
      temp.setFlgSended(cursor.getInt(1));
      temp.setBeginTimestamp(cursor.getString(2));
      temp.setEndTimestamp(cursor.getString(3));
      temp.setTotalDistance(cursor.getDouble(4));
      temp.setMinLat(cursor.getDouble(5));
      temp.setMaxLat(cursor.getDouble(6));
      temp.setMinLong(cursor.getDouble(7));
      temp.setMaxLong(cursor.getDouble(8));
      temp.setStartCount(cursor.getInt(9));
      temp.setStopCount(cursor.getInt(10));
      temp.setAccelCount(cursor.getInt(11));
      temp.setAccelMax(cursor.getInt(12));
      temp.setAccelAve(cursor.getDouble(13));
      temp.setBrakeCount(cursor.getInt(14));
      temp.setBrakeMax(cursor.getInt(15));
      temp.setBrakeAve(cursor.getDouble(16));
      temp.setLeftCount(cursor.getInt(17));
      temp.setRightCount(cursor.getInt(18));
      temp.setAccidentCount(cursor.getInt(19));
      temp.setDongleId(cursor.getString(20));
      temp.setCustomerNo(cursor.getString(21));
      temp.setCertNo(cursor.getString(22));
    }

    cursor.close();
    return temp;
  }

  /**
   * drive_summariesの保存。
   *
   * @param driveSummary
   *          保存するDriveSummariesクラス
   */
  public void insertDriveSummary(DriveSummary driveSummary) {
    // All 23 columns are written, including drive_id, which must be new: an existing drive_id
    // breaks the primary key.
    ContentValues values = new ContentValues();
    values.put(DRIVE_SUMMARY_COLUMN_DRIVE_ID, driveSummary.getDriveId());
    values.put(DRIVE_SUMMARY_COLUMN_FLAG_SENT, driveSummary.getFlgSended());
    values.put(DRIVE_SUMMARY_COLUMN_BEGIN_TIMESTAMP, driveSummary.getBeginTimestamp());
    values.put(DRIVE_SUMMARY_COLUMN_END_TIMESTAMP, driveSummary.getEndTimestamp());
    values.put(DRIVE_SUMMARY_COLUMN_TOTAL_DISTANCE, driveSummary.getTotalDistance());
    values.put(DRIVE_SUMMARY_COLUMN_MIN_LATITUDE, driveSummary.getMinLat());
    values.put(DRIVE_SUMMARY_COLUMN_MAX_LATITUDE, driveSummary.getMaxLat());
    values.put(DRIVE_SUMMARY_COLUMN_MIN_LONGITUDE, driveSummary.getMinLong());
    values.put(DRIVE_SUMMARY_COLUMN_MAX_LONGITUDE, driveSummary.getMaxLong());
    values.put(DRIVE_SUMMARY_COLUMN_START_COUNT, driveSummary.getStartCount());
    values.put(DRIVE_SUMMARY_COLUMN_STOP_COUNT, driveSummary.getStopCount());
    values.put(DRIVE_SUMMARY_COLUMN_ACCEL_COUNT, driveSummary.getAccelCount());
    values.put(DRIVE_SUMMARY_COLUMN_ACCEL_MAX, driveSummary.getAccelMax());
    values.put(DRIVE_SUMMARY_COLUMN_ACCEL_AVERAGE, driveSummary.getAccelAve());
    values.put(DRIVE_SUMMARY_COLUMN_BREAK_COUNT, driveSummary.getBrakeCount());
    values.put(DRIVE_SUMMARY_COLUMN_BREAK_MAX, driveSummary.getBrakeMax());
    values.put(DRIVE_SUMMARY_COLUMN_BREAK_AVERAGE, driveSummary.getBrakeAve());
    values.put(DRIVE_SUMMARY_COLUMN_LEFT_COUNT, driveSummary.getLeftCount());
    values.put(DRIVE_SUMMARY_COLUMN_RIGHT_COUNT, driveSummary.getRightCount());
    values.put(DRIVE_SUMMARY_COLUMN_ACCIDENT_COUNT, driveSummary.getAccidentCount());
    values.put(DRIVE_SUMMARY_COLUMN_DONGLE_ID, driveSummary.getDongleId());
    values.put(DRIVE_SUMMARY_COLUMN_CUSTOMER_NO, driveSummary.getCustomerNo());
    values.put(DRIVE_SUMMARY_COLUMN_CERT_NO, driveSummary.getCertNo());
    SQLiteDatabase db = this.getWritableDatabase(KeyStoreManager.getStored());

    // The result of insert is not read, so the caller cannot tell whether the row was added.
    db.insert(TABLE_NAME_DRIVE_SUMMARY, null, values);
  }

  /**
   * drive_summariesの更新。
   *
   * @param driveSummary
   *          更新するDriveSummariesクラス
   */
  public void updateDriveSummary(DriveSummary driveSummary) {
    // 検索条件
    String where = DRIVE_SUMMARY_COLUMN_DRIVE_ID + " = ?";

    // Overwrites every column except drive_id, which only selects the row. For that reason the
    // object must be fully filled in, or its unset fields replace the stored values.
    ContentValues values = new ContentValues();
    values.put(DRIVE_SUMMARY_COLUMN_FLAG_SENT, driveSummary.getFlgSended());
    values.put(DRIVE_SUMMARY_COLUMN_BEGIN_TIMESTAMP, driveSummary.getBeginTimestamp());
    values.put(DRIVE_SUMMARY_COLUMN_END_TIMESTAMP, driveSummary.getEndTimestamp());
    values.put(DRIVE_SUMMARY_COLUMN_TOTAL_DISTANCE, driveSummary.getTotalDistance());
    values.put(DRIVE_SUMMARY_COLUMN_MIN_LATITUDE, driveSummary.getMinLat());
    values.put(DRIVE_SUMMARY_COLUMN_MAX_LATITUDE, driveSummary.getMaxLat());
    values.put(DRIVE_SUMMARY_COLUMN_MIN_LONGITUDE, driveSummary.getMinLong());
    values.put(DRIVE_SUMMARY_COLUMN_MAX_LONGITUDE, driveSummary.getMaxLong());
    values.put(DRIVE_SUMMARY_COLUMN_START_COUNT, driveSummary.getStartCount());
    values.put(DRIVE_SUMMARY_COLUMN_STOP_COUNT, driveSummary.getStopCount());
    values.put(DRIVE_SUMMARY_COLUMN_ACCEL_COUNT, driveSummary.getAccelCount());
    values.put(DRIVE_SUMMARY_COLUMN_ACCEL_MAX, driveSummary.getAccelMax());
    values.put(DRIVE_SUMMARY_COLUMN_ACCEL_AVERAGE, driveSummary.getAccelAve());
    values.put(DRIVE_SUMMARY_COLUMN_BREAK_COUNT, driveSummary.getBrakeCount());
    values.put(DRIVE_SUMMARY_COLUMN_BREAK_MAX, driveSummary.getBrakeMax());
    values.put(DRIVE_SUMMARY_COLUMN_BREAK_AVERAGE, driveSummary.getBrakeAve());
    values.put(DRIVE_SUMMARY_COLUMN_LEFT_COUNT, driveSummary.getLeftCount());
    values.put(DRIVE_SUMMARY_COLUMN_RIGHT_COUNT, driveSummary.getRightCount());
    values.put(DRIVE_SUMMARY_COLUMN_ACCIDENT_COUNT, driveSummary.getAccidentCount());
    values.put(DRIVE_SUMMARY_COLUMN_DONGLE_ID, driveSummary.getDongleId());
    values.put(DRIVE_SUMMARY_COLUMN_CUSTOMER_NO, driveSummary.getCustomerNo());
    values.put(DRIVE_SUMMARY_COLUMN_CERT_NO, driveSummary.getCertNo());

    SQLiteDatabase db = this.getWritableDatabase(KeyStoreManager.getStored());
    // If no summary with this drive_id exists, nothing is written and no row is created.
    db.update(TABLE_NAME_DRIVE_SUMMARY, values, where, new String[] { String.valueOf(driveSummary.getDriveId()) });
  }

  /**
   * drive_summariesのフラグの更新。
   *
   * @param driveId
   *          更新対象の運転ID
   */
  public void updateDriveSummaryToSent(String driveId) {
    // This is the drive_summary counterpart of updateDrivingBehaviourToSent. Since drive_id is the
    // key, it marks at most one row.
    String where = DRIVE_SUMMARY_COLUMN_DRIVE_ID + " = ?";

    ContentValues values = new ContentValues();
    // As in the behaviours table, "1" is stored as the integer 1 through the INTEGER column's type
    // affinity.
    values.put(DRIVE_SUMMARY_COLUMN_FLAG_SENT, "1");

    SQLiteDatabase db = this.getWritableDatabase(KeyStoreManager.getStored());
    db.update(TABLE_NAME_DRIVE_SUMMARY, values, where, new String[] { String.valueOf(driveId) });
  }
}
