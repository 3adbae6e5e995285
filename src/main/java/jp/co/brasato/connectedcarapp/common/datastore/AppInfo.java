/*
 * Stores app-wide settings through PreferenceUtil, one fixed key per setting, so each getter
 * returns what its setter last saved or a built-in default. The defaults are empty strings for the
 * versions, false for the checkbox and flag fields, 3 for the drive threshold, 100 for the three
 * sudden-motion values and null for both certificate numbers. Auto-connect is kept per device by
 * adding the device's MAC address to the key. The image path map is saved as one JSON string,
 * written and parsed with Gson.
 */
package jp.co.brasato.connectedcarapp.common.datastore;

import android.content.Context;

import com.bosch.phyd.sdk.Device;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.HashMap;

import jp.co.brasato.connectedcarapp.common.PreferenceUtil;

public class AppInfo {
    /**
     * Every method passes this context to PreferenceUtil, so an AppInfo built from any context of
     * the app reads and writes the same preference file.
     */
    Context context;

    public AppInfo(Context context) {
        this.context = context;
    }

    /**
     * アプリケーションバージョン名設定。
     */
    public void setAppVersion(String appVersion) {
        PreferenceUtil.putString(context, "APVERSTR", appVersion);
    }

    /**
     * アプリケーションバージョン名取得。
     */
    public String getAppVersion() {
        return PreferenceUtil.getString(context, "APVERSTR", "");
    }

    /**
     * 利用規約バージョン設定。
     */
    public void setTosVersion(String tosVersion) {
        PreferenceUtil.putString(context, "TOSVESTR", tosVersion);
    }

    /**
     * 利用規約バージョン取得。
     */
    public String getTosVersion() {
        return PreferenceUtil.getString(context, "TOSVESTR", "");
    }

    /**
     * ガイド既読フラグ設定。
     */
    public void setGuideReadFlag(boolean readFlag) {
        PreferenceUtil.putBoolean(context, "REDGDFLG", readFlag);
    }

    /**
     * ガイド既読フラグ取得。
     */
    public boolean isGuideRead() {
        return PreferenceUtil.getBoolean(context, "REDGDFLG", false);
    }

    /**
     * 同じ運転とする時間設定。
     */
    public void setSameDriveThreshold(int threshold) {
        PreferenceUtil.putInt(context, "STSMDTLD", threshold);
    }

    /**
     * 同じ運転とする時間取得。
     */
    public int getSameDriveThreshold() {
        return PreferenceUtil.getInt(context, "STSMDTLD", 3);
    }

    /**
     * 急加速とする値設定。
     */
    public void setSuddenAccValue(int speed) {
        PreferenceUtil.putInt(context, "SDNACCVL", speed);
    }

    /**
     * 急加速とする値取得。
     */
    public int getSuddenAccValue() {
        return PreferenceUtil.getInt(context, "SDNACCVL", 100);
    }

    /**
     * 急ブレーキとする値設定。
     */
    public void setSuddenBrkValue(int speed) {
        PreferenceUtil.putInt(context, "SDNBRKVL", speed);
    }

    /**
     * 急ブレーキとする値取得。
     */
    public int getSuddenBrkValue() {
        return PreferenceUtil.getInt(context, "SDNBRKVL", 100);
    }

    /**
     * 急ハンドルとする値設定。
     */
    public void setSuddenHdlValue(int speed) {
        PreferenceUtil.putInt(context, "SDNHDLVL", speed);
    }

    /**
     * 急ハンドルとする値取得。
     */
    public int getSuddenHdlValue() {
        return PreferenceUtil.getInt(context, "SDNHDLVL", 100);
    }

    /**
     * IDを保存チェックボックス設定。
     */
    public void setCheckBoxSaveId(boolean saveId) {
        PreferenceUtil.putBoolean(context, "IDSTCKFG", saveId);
    }

    /**
     * IDを保存チェックボックス状態取得。
     */
    public boolean isCheckedBoxSaveId() {
        return PreferenceUtil.getBoolean(context, "IDSTCKFG", false);
    }

    /**
     * パスワードを保存チェックボックス設定。
     */
    public void setCheckBoxSavePwd(boolean savePwd) {
        PreferenceUtil.putBoolean(context, "PWSTCKFG", savePwd);
    }

    /**
     * パスワードを保存チェックボックス状態取得。
     */
    public boolean isCheckedBoxSavePwd() {
        return PreferenceUtil.getBoolean(context, "PWSTCKFG", false);
    }

    /**
     * 自動ログインチェックボックス設定。
     */
    public void setCheckBoxAutoLogin(boolean autoLogin) {
        PreferenceUtil.putBoolean(context, "ATLGCKFG", autoLogin);
    }

    /**
     * 自動ログインチェックボックス状態取得。
     */
    public boolean isCheckedBoxAutoLogin() {
        return PreferenceUtil.getBoolean(context, "ATLGCKFG", false);
    }

    /**
     * 生体認証可否設定。
     */
    public void setEnabledBiometricLogin(boolean enabled) {
        PreferenceUtil.putBoolean(context, "USBMLGFG", enabled);
    }

    /**
     * 生体認証可否取得。
     */
    public boolean isEnabledBiometricLogin() {
        return PreferenceUtil.getBoolean(context, "USBMLGFG", false);
    }

    /**
     * デフォルト証券番号設定。
     */
    public void setDefaultCertNumber(String number) {
        PreferenceUtil.putString(context, "DEFTCENM", number);
    }

    /**
     * デフォルト証券番号取得。
     */
    public String getDefaultCertNumber() {
        // Returns null, not an empty string, when no default number has been saved, so callers
        // must check for null.
        return PreferenceUtil.getString(context, "DEFTCENM", null);
    }

    /**
     * 前回選択証書番号設定。
     */
    public void setRecordCertNumber(String number) {
        PreferenceUtil.putString(context, "RECDCENM", number);
    }

    /**
     * 前回選択証書番号取得。
     */
    public String getRecordCertNumber() {
        return PreferenceUtil.getString(context, "RECDCENM", null);
    }

    /**
     * 前回選択証書番号削除。
     */
    public void removeRecordCertNumber() {
        // After removal, getRecordCertNumber returns null again, the same as before any number was
        // saved.
        PreferenceUtil.remove(context, "RECDCENM");
    }

    /**
     * デバイスへの自動接続可否を設定する（MacAddressごと）
     */
    public void setShouldAutomaticallyConnectToDevice(boolean should, Device device) {
        // The key is the prefix followed by the MAC address, so address "AA:BB" gives
        // "AUTOCNPRAA:BB" and each device gets its own entry; device must not be null.
        PreferenceUtil.putBoolean(context, "AUTOCNPR" + device.getMacAddress(), should);
    }

    /**
     * デバイスへの自動接続可否を取得する（MacAddressごと）
     *
     * @return 自動接続する場合true
     */
    public boolean getShouldAutomaticallyConnectToDevice(Device device) {
        // Defaults to true, so a device that was never configured is treated as one to connect to
        // automatically.
        return PreferenceUtil.getBoolean(context, "AUTOCNPR" + device.getMacAddress(), true);
    }

    /**
     * 画像パスのマップを設定する
     */
    public void setImagePathMap(HashMap<String, String> map) {
        // Serialization and storage failures are sent to Crashlytics instead of being thrown, so a
        // failed save leaves the previous map in place. A null map is written as the JSON text
        // null.
        try {
            String json = new Gson().toJson(map);
            PreferenceUtil.putString(context, "MPIMPAMP", json);
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * 画像パスのマップを取得する
     *
     */
    public HashMap<String, String> getImagePathMap() {
        String json;
        try {
            json = PreferenceUtil.getString(context, "MPIMPAMP", null);
            if (json != null) {
                // Parsed with the raw HashMap class, so Gson decides the entry types from the
                // JSON; string values saved by setImagePathMap come back as strings. If the stored
                // text is the JSON null, this returns null rather than an empty map.
                return new Gson().fromJson(json, HashMap.class);
            }
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached when nothing is stored or parsing fails, so callers get an empty map instead of
        // null in those cases.
        return new HashMap<String, String>();
    }
}
