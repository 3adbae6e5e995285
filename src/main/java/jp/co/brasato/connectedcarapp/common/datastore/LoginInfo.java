/*
 * Keeps the two login tokens and the customer number in the shared preference file through
 * PreferenceUtil; each getter returns null when its value is absent.
 */
package jp.co.brasato.connectedcarapp.common.datastore;

import android.content.Context;

import jp.co.brasato.connectedcarapp.common.PreferenceUtil;

public class LoginInfo {
    Context context;

    public LoginInfo(Context context) {
        this.context = context;
    }

    /**
     * データストア全クリア。
     */
    public void clearDataStore() {
        // Only the two token keys are removed; the customer number stays stored, and getCustomerNo
        // still returns it afterwards.
        PreferenceUtil.remove(context, "APDTCTKN");
        PreferenceUtil.remove(context, "APDTLTKN");
    }

    /**
     * ＣＴＯＫＥＮ取得。
     */
    public String getcToken() {
        return PreferenceUtil.getString(context, "APDTCTKN", null);
    }

    /**
     * ＣＴＯＫＥＮ設定。
     */
    public void setcToken(String cToken) {
        // Passing null removes the key, with the same effect as clearing this token alone.
        PreferenceUtil.putString(context, "APDTCTKN", cToken);
    }

    /**
     * ＬＴＯＫＥＮ取得。
     */
    public String getlToken() {
        return PreferenceUtil.getString(context, "APDTLTKN", null);
    }

    /**
     * ＬＴＯＫＥＮ設定。
     */
    public void setlToken(String lToken) {
        PreferenceUtil.putString(context, "APDTLTKN", lToken);
    }

    /**
     * 顧客番号取得。
     */
    public String getCustomerNo() {
        return PreferenceUtil.getString(context, "APDCSTNM", null);
    }

    /**
     * 顧客番号設定。
     */
    public void setCustomerNo(String customerNo) {
        PreferenceUtil.putString(context, "APDCSTNM", customerNo);
    }
}
