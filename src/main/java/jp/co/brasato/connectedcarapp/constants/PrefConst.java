/*
 * Collects the string names used to store and read app settings. PREF names the settings store,
 * and every other constant is a key within it, covering tokens, login choices and details, terms
 * version and content, stored numbers, maintenance time and behaviour thresholds.
 */
package jp.co.brasato.connectedcarapp.constants;

public class PrefConst {

    // app settings preference
    public static final String PREF = "SBISPCCAPREF";
    /**
     * Every key is eight uppercase letters and must differ from the others, because two constants
     * sharing one string would read and write the same stored entry. Changing a string also stops
     * reads from finding values saved under the old one.
     */
    public static final String PREF_APP_DATA_C_TOKEN = "APDTCTKN";
    public static final String PREF_APP_DATA_L_TOKEN = "APDTLTKN";
    public static final String PREF_APP_DATA_CUSTOMER_NO = "APDCSTNM";
    public static final String PREF_APP_VERSION_STRING = "APVERSTR";
    public static final String PREF_APP_TOS_VERSION_STRING = "TOSVESTR";
    public static final String PREF_APP_TOS_CONTENT_STRING = "TOSVECNT";
    public static final String PREF_APP_AUTO_LOGIN_CHECK_FLAG = "ATLGCKFG";
    public static final String PREF_APP_PWD_STORE_CHECK_FLAG = "PWSTCKFG";
    public static final String PREF_APP_ID_STORE_CHECK_FLAG = "IDSTCKFG";
    public static final String PREF_APP_READ_GUIDE_FLAG = "REDGDFLG";
    public static final String PREF_APP_USES_BIOMETRIC_LOGIN_FLAG = "USBMLGFG";
    public static final String PREF_APP_LOGIN_USER_ID = "LGIUSRID";
    public static final String PREF_APP_LOGIN_USER_PASSWORD = "LGIUSRPW";
    public static final String PREF_APP_MY_PAGE_IMAGE_PATH_MAP = "MPIMPAMP";
    public static final String PREF_APP_SERVICE_CALL_NUMBER = "SEVCANUM";
    public static final String PREF_APP_RECORD_CERT_NUMBER = "RECDCENM";
    public static final String PREF_APP_SERVICE_CERT_NUMBER = "SEVCENUM";
    public static final String PREF_APP_DEFAULT_CERT_NUMBER = "DEFTCENM";
    public static final String PREF_APP_MAINTENANCE_TIME_STAMP = "MTTMSTMP";
    public static final String PREF_APP_SERVICE_REQUEST = "SEVCEREQ";
    public static final String PREF_APP_SETTING_SUDDEN_ACC_VALUE = "SDNACCVL";
    public static final String PREF_APP_SETTING_SUDDEN_BRK_VALUE = "SDNBRKVL";
    public static final String PREF_APP_SETTING_SUDDEN_HDL_VALUE = "SDNHDLVL";
    public static final String PREF_APP_SETTING_SAME_DRIVE_THRESHOLD = "STSMDTLD";

    // auto connection information
    public static final String PREF_AUTOMATIC_CONNECTION_PREFIX = "AUTOCNPR";
}
