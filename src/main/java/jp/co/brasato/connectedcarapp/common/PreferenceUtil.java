/*
 * Reads and writes single values in one private SharedPreferences file that every method opens by
 * the same name, so all callers share one key space. Reading a key with a different getter than
 * the one that wrote it throws ClassCastException. Each put and remove builds an editor and
 * commits it with apply, so later reads see the change at once while the disk write happens in the
 * background. Doubles are stored as the raw bits of a long because SharedPreferences has no double
 * type.
 */
package jp.co.brasato.connectedcarapp.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    /**
     * File name shared by every method here; changing it leaves values written under the old name
     * unread.
     */
    private static final String SAVE_PREFERENCE = "SBISPCCAPREF";

    /**
     * 永続化された値を取得する
     * 
     * @param context コンテキスト
     * @param key キー
     * @param defaultValue デフォルト値
     * @return 値
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(SAVE_PREFERENCE, Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(SAVE_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 永続化された値を取得する
     * 
     * @param context コンテキスト
     * @param key キー
     * @param defaultValue デフォルト値
     * @return 値
     */
    public static String getString(Context context, String key, String defaultValue) {
        // A stored value is returned as is; defaultValue, which may be null, is returned only when
        // the key is absent.
        SharedPreferences pref = context.getSharedPreferences(SAVE_PREFERENCE, Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(SAVE_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A null value removes the key, so a later getString returns defaultValue.
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 永続化された値を取得する
     * 
     * @param context コンテキスト
     * @param key キー
     * @param defaultValue デフォルト値
     * @return 値
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(SAVE_PREFERENCE, Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(SAVE_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 永続化された値を取得する
     * 
     * @param context コンテキスト
     * @param key キー
     * @param defaultValue デフォルト値
     * @return 値
     */
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(SAVE_PREFERENCE, Context.MODE_PRIVATE);
        return pref.getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences pref = context.getSharedPreferences(SAVE_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 永続化された値を取得する
     * 
     * @param context コンテキスト
     * @param key キー
     * @param defaultValue デフォルト値
     * @return 値
     */
    public static double getDouble(Context context, String key, double defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(SAVE_PREFERENCE, Context.MODE_PRIVATE);
        // The 64 IEEE 754 bits are stored and read unchanged, so the value round-trips exactly,
        // including NaN and -0.0; 1.0 is kept as the long 0x3FF0000000000000. A key written by
        // putLong is reinterpreted as bits here, not converted.
        return Double.longBitsToDouble(pref.getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    public static void putDouble(Context context, String key, double value) {
        SharedPreferences pref = context.getSharedPreferences(SAVE_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, Double.doubleToRawLongBits(value));
        editor.apply();
    }

    /**
     * Removing a key that is absent leaves the file unchanged; getters then return their defaults.
     */
    public static void remove(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(SAVE_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }
}
