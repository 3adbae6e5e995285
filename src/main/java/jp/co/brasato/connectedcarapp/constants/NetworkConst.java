/*
 * Holds the fixed values that the app's network code and its accident and road-service forms
 * share: timeout numbers, relative API paths, request parameter keys, server error codes kept as
 * strings, and several code tables. Each code-table enum pairs a server code with a Japanese
 * label. Its getTextArray lists the labels in declaration order, and its getCodePosition maps a
 * code back to its index in that same order, so a list built from one lines up with positions from
 * the other. API_INFO_1_STATUS turns a numeric status back into a constant.
 */
package jp.co.brasato.connectedcarapp.constants;

public class NetworkConst {

    // APIを呼び出す際のタイムアウト、通信タイムアウト時間をセット
    public static final int CONNECTION_TIMEOUT = 10;
    public static final int READ_TIMEOUT = 30;

    // network use url param
    public static final String API_AUTH_1 = "auth";                  // 承諾ログイン
    public static final String API_DRVR_1 = "drive/history/record";                       // データ送信
    public static final String API_DRVR_2 = "drive/history/list";                       // 運転結果一覧取得
    public static final String API_DRVR_3 = "drive/history/get";                       // 運転結果詳細取得
    public static final String API_DRVR_4 = "drive/history/summary";                       // 運転結果サマリー取得
    public static final String API_DRVR_5 = "drive/behavior-summary";                       // 急挙動情報取得API
    public static final String API_PIIM_1 = "roadservice/request";                       // ロードサービス依頼
    public static final String API_PIIM_2 = "roadservice/status";                       // ロードサービス状況取得
    public static final String API_PIIM_3 = "roadservice/cancel";                       // ロードサービス取消
    public static final String API_ALER_1 = "drive/accident-alert";                      // 事故位置情報送信
    public static final String API_INFO_1 = "app/maintenance-sts";                  // アプリ可動状態取得
    public static final String API_INFO_2 = "app/tos/version";                       // 利用規約バージョン取得
    public static final String API_INFO_3 = "app/tos";                               // 現在の利用規約取得
    public static final String API_INFO_4 = "app/version/android";                         // アプリバージョン取得
    public static final String API_MY_PAGE = "user/mypage";                    // マイページ画像取得
    public static final String API_POLICY = "policy";                        // ポリシー画像取得
    public static final String API_JIKO_WEB = "webpage/jiko";                          // 事故受付画像取得
    public static final String API_POLICY_WEB = "webpage/policy";                       // ポリシー画像取得
    public static final String API_REGISTER_ACCIDENT = "jiko";                // 事故連絡
    public static final String API_MASTER_DATA = "code/CT000006";                           // マスターデータ
    /**
     * Unlike the numeric error codes below, this value is a word, so it can never equal one of the
     * digit strings.
     */
    public static final String API_CORE_AUTH_ERROR = "COREAUTHERROR";              // CORE認証エラー
    /**
     * API_SETTINGS and API_SETT_1 hold the same path, so either name reaches the same endpoint,
     * and a comparison by value cannot tell them apart.
     */
    public static final String API_SETTINGS = "app/settings";
    public static final String API_NOTI_1 = "notification";
    public static final String API_NOTI_2 = "notification/confirm";
    public static final String API_SETT_1 = "app/settings";

    // network use param
    public static final String API_HEADER = "application/json; charset=utf-8";                   // httpヘッダー
    /**
     * These are the literal key names put into requests. CUST_NO and POL_NO each appear under
     * several constant names with equal values, and editing one of those strings changes only the
     * constant it sits on.
     */
    public static final String API_MY_PAGE_PARAM_STR_1 = "CUST_NO";                        // マイページ画像取得 引数1
    public static final String API_POLICY_PARAM_STR_1 = "CUST_NO";                        // ポリシー画像取得(契約詳細画面) 引数1
    public static final String API_POLICY_PARAM_STR_2 = "POL_NO";                         // ポリシー画像取得(契約詳細画面) 引数2
    public static final String API_POLICY_PARAM_STR_3 = "MITSUMORI_NO";                   // ポリシー画像取得(契約詳細画面) 引数3
    public static final String API_POLICY_PARAM_STR_4 = "IDO_HASSEI_YMD";                 // ポリシー画像取得(契約詳細画面) 引数4
    public static final String API_POLICY_PARAM_STR_5 = "IDO_REN_NO";                     // ポリシー画像取得(契約詳細画面) 引数5
    public static final String API_JIKO_PARAM_STR_1 = "CUST_NO";                       // 事故受付画像取得(事故受付画像取得) 引数1
    public static final String API_JIKO_PARAM_STR_2 = "POL_NO";                        // 事故受付画像取得(事故受付画像取得) 引数2
    public static final String API_JIKO_PARAM_STR_3 = "JIKO_NO";                       // 事故受付画像取得(事故受付画像取得) 引数3
    /**
     * Error codes are decimal strings, not ints, so they must be matched with equals against the
     * server's string. Each API group keeps its own range: for example, 801 to 824 for DRVR01 and
     * 1001 to 1007 for DRVR03.
     */
    public static final String API_DRVR01_ERROR_AUTH_1 = "815";                         // tripSummaryデータが存在しない【正常】
    public static final String API_DRVR01_ERROR_AUTH_2 = "816";                         // tripSummaryデータに複数の重複項目がある【異常】
    public static final String API_DRVR01_ERROR_PARAM_1 = "801";                         // 車両ステータス情報がない
    public static final String API_DRVR01_ERROR_PARAM_2 = "803";                         // 配列内開始時間が終了時間より早くない、または現時刻より遅い【異常】
    public static final String API_DRVR01_ERROR_PARAM_3 = "805";                         // 指定項目が空
    public static final String API_DRVR01_ERROR_PARAM_4 = "806";                         // 指定項目が空
    public static final String API_DRVR01_ERROR_PARAM_5 = "807";                         // 指定項目が不正
    public static final String API_DRVR01_ERROR_PARAM_6 = "808";                         // 指定項目が不正
    public static final String API_DRVR01_ERROR_PARAM_7 = "809";                         // 指定項目が空
    public static final String API_DRVR01_ERROR_PARAM_8 = "810";                         // 指定項目が不正
    public static final String API_DRVR01_ERROR_TOO_MANY_BEHAVIORS = "819";              // 急挙動が上限を超えた駆動履歴データを連携された【異常】
    public static final String API_DRVR01_ERROR_SERVER_DB_WRITE_LIST = "822";              // DBへの書き込み一部に失敗
    public static final String API_DRVR01_ERROR_SERVER_DB_WRITE_SUMMARY = "823";           // DBへの書き込み一部に失敗
    public static final String API_DRVR01_ERROR_SERVER_DB_WRITE_DETAIL = "821";            // DBへの書き込み一部に失敗
    public static final String API_DRVR01_ERROR_SERVER_DB_READ_DETAIL = "824";            // DB(read)読み込みエラー
    /**
     * DRVR02 uses the 900s, while DRVR03, DRVR04 and DRVR05 use the 1000s, 1100s and 1200s. In
     * each of those last three, the code ending in 5 is the token failure, 6 is not-found and 7 is
     * the server error.
     */
    public static final String API_DRVR02_ERROR_AUTH = "905";                         // JSONWebTokenのvalidation失敗
    public static final String API_DRVR02_ERROR_PARAM = "901";                         // TOKENユーザーが(DOKUSO)ユーザーではない
    public static final String API_DRVR02_ERROR_SERVER = "906";                         // サーバー内エラー
    public static final String API_DRVR03_ERROR_PARAM_1 = "1001";                         // startDateが日付形式
    public static final String API_DRVR03_ERROR_PARAM_2 = "1002";                         // endDateが日付形式
    public static final String API_DRVR03_ERROR_AUTH = "1005";                         // JSONWebTokenのvalidation失敗
    public static final String API_DRVR03_ERROR_NOT_FOUND = "1006";                         // DBエラー
    public static final String API_DRVR03_ERROR_SERVER = "1007";                         // サーバー内エラー
    public static final String API_DRVR04_ERROR_PARAM_1 = "1101";                         // startDateが日付形式
    public static final String API_DRVR04_ERROR_PARAM_2 = "1102";                         // endDateが日付形式
    public static final String API_DRVR04_ERROR_AUTH = "1105";                         // JSONWebTokenのvalidation失敗
    public static final String API_DRVR04_ERROR_NOT_FOUND = "1106";                         // DBエラー
    public static final String API_DRVR04_ERROR_SERVER = "1107";                         // サーバー内エラー
    public static final String API_DRVR05_ERROR_PARAM = "1201";                         // startDateが日付形式
    public static final String API_DRVR05_ERROR_AUTH = "1205";                         // JSONWebTokenのvalidation失敗
    public static final String API_DRVR05_ERROR_NOT_FOUND = "1206";                         // DBエラー
    public static final String API_DRVR05_ERROR_SERVER = "1207";                         // サーバー内エラー
    /**
     * The three road-service groups use the 1600s, 1700s and 1800s and share their last two
     * digits: 06 auth, 07 mismatched number, 11 empty body, 12 malformed body, and 31 to 33 for
     * the contact-server failures.
     */
    public static final String API_PIIM01_ERROR_PARAM_1 = "1601";                         // 必須項目が空
    public static final String API_PIIM01_ERROR_PARAM_2 = "1603";                         // 必須項目が空
    public static final String API_PIIM01_ERROR_PARAM_3 = "1604";                         // レスポンスがない場合の問い合わせは必須項目と同じ
    public static final String API_PIIM01_ERROR_PARAM_4 = "1605";                         // レスポンスがない場合の問い合わせは必須項目と同じ
    public static final String API_PIIM01_ERROR_AUTH = "1606";                            // JWT validationに失敗
    public static final String API_PIIM01_ERROR_INVALID_PARAM = "1607";                            // 緊急ロードサービス番号が相違
    public static final String API_PIIM01_ERROR_EMPTY_REQUEST = "1611";                            // リクエストボディが空
    public static final String API_PIIM01_ERROR_INVALID_REQUEST = "1612";                            // リクエストデータが規定の形式でない
    public static final String API_PIIM01_ERROR_PI_SERVER = "1631";                            // ＰＩ連絡用サーバへの接続ができないエラー
    public static final String API_PIIM01_ERROR_CONNECTING_SERVER = "1632";                            // ＰＩ連絡用サーバからのステータス情報取得ができない
    public static final String API_PIIM01_ERROR_SERVER_ETC = "1633";                            // サーバエラーその他
    public static final String API_PIIM02_ERROR_PARAM_1 = "1701";                         // 必須項目が空
    public static final String API_PIIM02_ERROR_PARAM_2 = "1702";                         // 必須項目が空
    public static final String API_PIIM02_ERROR_AUTH = "1706";                            // JWT validationに失敗
    public static final String API_PIIM02_ERROR_INVALID_PARAM = "1707";                            // 緊急ロードサービス番号が相違
    public static final String API_PIIM02_ERROR_EMPTY_REQUEST = "1711";                            // リクエストボディが空
    public static final String API_PIIM02_ERROR_INVALID_REQUEST = "1712";                            // リクエストデータが規定の形式でない
    public static final String API_PIIM02_ERROR_PI_SERVER = "1731";                            // ＰＩ連絡用サーバへの接続ができないエラー
    public static final String API_PIIM02_ERROR_CONNECTING_SERVER = "1732";                            // ＰＩ連絡用サーバからのステータス情報取得ができない
    public static final String API_PIIM02_ERROR_SERVER_ETC = "1733";                            // サーバエラーその他
    public static final String API_PIIM03_ERROR_PARAM_1 = "1801";                         // 必須項目が空
    public static final String API_PIIM03_ERROR_PARAM_2 = "1802";                         // 必須項目が空
    public static final String API_PIIM03_ERROR_PARAM_3 = "1803";                         // 緊急ロードサービス番号が相違
    public static final String API_PIIM03_ERROR_PARAM_4 = "1804";                         // 緊急ロードサービス番号が相違
    public static final String API_PIIM03_ERROR_PARAM_5 = "1805";                         // 処理日時が未来の日時
    public static final String API_PIIM03_ERROR_AUTH = "1806";                            // JWT validationに失敗
    public static final String API_PIIM03_ERROR_INVALID_PARAM = "1807";                            // 緊急ロードサービス番号が相違
    public static final String API_PIIM03_ERROR_EMPTY_REQUEST = "1811";                            // リクエストボディが空
    public static final String API_PIIM03_ERROR_INVALID_REQUEST = "1812";                            // リクエストデータが規定の形式でない
    public static final String API_PIIM03_ERROR_PI_SERVER = "1831";                            // ＰＩ連絡用サーバへの接続ができないエラー
    public static final String API_PIIM03_ERROR_CONNECTING_SERVER = "1832";                            // ＰＩ連絡用サーバからのステータス情報取得ができない
    public static final String API_PIIM03_ERROR_SERVER_ETC = "1833";                            // サーバエラーその他
    /**
     * Common codes have at most two digits, so they never equal the three- and four-digit per-API
     * codes; "0" is the no-error value.
     */
    public static final String API_COMMON_ERROR_NONE = "0";
    public static final String API_COMMON_ERROR_FORBIDDEN = "10";
    public static final String API_COMMON_ERROR_INVALID_REQUEST = "21";
    public static final String API_COMMON_ERROR_TOKEN_EXPIRED = "13";
    public static final String API_COMMON_ERROR_UNAUTHORIZED = "12";
    public static final String API_COMMON_ERROR_IN_MAINTENANCE = "31";
    public static final String API_COMMON_ERROR_TOO_MANY_REQUESTS = "61";
    /**
     * API_COMMON_ERROR_INTERNAL_SERVER_ERROR and API_CORE_INTERNAL_ERROR are both "59", and
     * API_COMMON_ERROR_IN_MAINTENANCE and API_CORE_MAINTENANCE_ERROR are both "31". A switch on
     * the code string cannot name both members of a pair as case labels, because duplicate labels
     * do not compile.
     */
    public static final String API_COMMON_ERROR_INTERNAL_SERVER_ERROR = "59";
    public static final String API_CORE_INTERNAL_ERROR = "59";
    public static final String API_CORE_MAINTENANCE_ERROR = "31";
    public static final String API_COMMON_ERROR_SERVICE_UNAVAILABLE = "32";
    /**
     * AUTH01 codes sit in the 100s: 101 to 103 for input and decryption, 111 and 112 for request
     * shape, 121 to 123 for the core calls, and 151 on its own.
     */
    public static final String API_AUTH01_ERROR_INVALID_PARAM = "101";                     // ID queryなし、not null項目を抜く
    public static final String API_AUTH01_ERROR_AUTH_FAILED = "102";                       // 外部認証失敗
    public static final String API_AUTH01_ERROR_FAILED_TO_DECRYPT = "103";                 // 復号に失敗
    public static final String API_AUTH01_ERROR_EMPTY_REQUEST = "111";                     // リクエストデータが空
    public static final String API_AUTH01_ERROR_INVALID_REQUEST = "112";                      // リクエストデータが規定の形式ではない
    public static final String API_AUTH01_ERROR_ACCOUNT_LOCKED = "151";                     // アカウントロックされている
    public static final String API_AUTH01_ERROR_FAILED_CORE_AUTH = "121";                     // 認証失敗
    public static final String API_AUTH01_ERROR_FAILED_CORE_MYPAGE = "122";                     // マイページ失敗
    public static final String API_AUTH01_ERROR_FAILED_CORE_INVALID_FORMAT = "123";                     // サーバレスポンス不正
    /**
     * NOTI01, NOTI02 and ALER01 continue the per-API ranges in the 1300s, 1400s and 1500s.
     */
    public static final String API_NOTI01_ERROR_PARAM = "1301";                       // 処理日時が未来の日時であるエラー
    public static final String API_NOTI01_ERROR_AUTH = "1305";                       // JWTの検証に失敗
    public static final String API_NOTI02_ERROR_PARAM_1 = "1401";                       // 処理日時が未来の日時
    public static final String API_NOTI02_ERROR_PARAM_2 = "1402";                       // 既読項目がtrueのみ
    public static final String API_NOTI02_ERROR_AUTH = "1405";                       // JWTの検証に失敗
    public static final String API_NOTI02_ERROR_NOT_FOUND = "1406";                       // ＤＢエラー
    public static final String API_NOTI02_ERROR_SERVER = "1407";                       // サーバ内エラー
    public static final String API_ALER01_ERROR_PARAM_1 = "1501";                       // 処理日時が未来の日時
    public static final String API_ALER01_ERROR_PARAM_2 = "1502";                       // 要求コード不正
    public static final String API_ALER01_ERROR_PARAM_3 = "1503";                       // 配列が空

    // 事故被害者区分
    public static String[] API_REG_ACC_VICTIM_LIST =
            {"自車運転者", "自車同乗者", "相手車運転者", "相手車同乗者", "自転車運転者", "歩行者", "その他"};

    // API結果コード
    public enum API_RESULT_CODE {
        /**
         * These outcomes are separate from the string error codes above, and nothing in this class
         * maps one to the other.
         */
        OK,                      // 正常終了
        AUTHENTICATION_ERROR,    // ユーザ認証エラー
        TOKEN_EXPIRED,           // トークン有効期限切れエラー
        PARAMETER_ERROR,         // APIパラメータエラー
        SERVER_ERROR             // サーバ処理異常エラー
    }

    // 事故連絡情報 事故類型
    public enum API_REG_ACC_TYPE_CODE_II {
        /**
         * Codes are two-digit strings with gaps (no 08, no 27 and nothing from 31 to 48), so a
         * constant's position is not its code minus one. For example, "10" sits at position 8.
         */
        CODE01("01", "追突"),
        CODE02("02", "被追突"),
        CODE03("03", "逆突"),
        CODE04("04", "出会頭衝突"),
        CODE05("05", "正面衝突"),
        CODE06("06", "側面衝突"),
        CODE07("07", "駐停車車両と接触"),
        CODE09("09", "横断歩道"),
        CODE10("10", "横断歩道以外"),
        CODE11("11", "対工作物"),
        CODE12("12", "横転"),
        CODE13("13", "転落"),
        CODE14("14", "道路外逸脱"),
        CODE15("15", "踏切"),
        CODE16("16", "当逃"),
        CODE17("17", "いたずら"),
        CODE18("18", "地震噴火津波"),
        CODE19("19", "落書"),
        CODE20("20", "飛来物落下(雹以外)"),
        CODE21("21", "ガラス破損（接触外）"),
        CODE22("22", "ガラス破損（走行中）"),
        CODE23("23", "火災爆発"),
        CODE24("24", "積載危険物の火災爆発"),
        CODE25("25", "騒擾（暴力破壊行為）"),
        CODE26("26", "台風竜巻洪水高潮"),
        CODE28("28", "車体盗難"),
        CODE29("29", "部用品盗難"),
        CODE30("30", "飛来物落下(雹)"),
        /**
         * CODE49 is the twenty-ninth and last constant, so getCodePosition("49") returns 28.
         */
        CODE49("49", "その他");

        /**
         * value is the code string that getCode returns and getCodePosition compares; text is the
         * label. Both are set once in the constructor and only read after that.
         */
        private String value;
        private String text;

        private API_REG_ACC_TYPE_CODE_II(String value, String text) {
            this.value = value;
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        public String getCode() {
            return this.value;
        }

        /**
         * Builds a new array on each call, one label per constant in declaration order. Index i
         * therefore holds the label of the constant that getCodePosition reports as position i.
         */
        public static String[] getTextArray() {
            API_REG_ACC_TYPE_CODE_II[] emuns = values();
            String[] stringArray = new String[emuns.length];
            for (int i = 0; i < emuns.length; i++) {
                stringArray[i] = emuns[i].getText();
            }
            return stringArray;
        }

        /**
         * 事故種別のコードポジションを取得
         *
         * @param stringValue emunに登録している値
         * @return コードの位置
         */
        public static int getCodePosition(String stringValue) {
            // A null code skips the search and, like a code with no match, falls through to 0,
            // which is also CODE01's position. So getCodePosition("08") and getCodePosition("01")
            // both return 0.
            if (stringValue != null) {
                API_REG_ACC_TYPE_CODE_II[] ids = values();
                for (int i = 0; i < ids.length; i++) {
                    // Matching uses String.equals, so it is exact and case-sensitive: "1" does not
                    // match "01".
                    if (stringValue.equals(ids[i].getCode())) {
                        return i;
                    }
                }
            }
            return 0;
        }
    }

    // 事故連絡情報 事故種別
    public enum API_REG_ACC_TYPE_CODE_I {
        /**
         * Seven constants with a gap after "06", so "09" maps to position 6, not 8.
         */
        CODE01("01", "自動車対自動車"),
        CODE02("02", "自動車対二輪車／軽四輪"),
        CODE03("03", "自動車対自転車"),
        CODE04("04", "自動車対歩行者"),
        CODE05("05", "自動車対物"),
        CODE06("06", "自動車単独"),
        CODE09("09", "その他");

        private String value;
        private String text;

        private API_REG_ACC_TYPE_CODE_I(String value, String text) {
            this.value = value;
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        public String getCode() {
            return this.value;
        }

        /**
         * Same construction as the accident-type list: a fresh array whose order matches the
         * positions getCodePosition returns.
         */
        public static String[] getTextArray() {
            API_REG_ACC_TYPE_CODE_I[] emuns = values();
            String[] stringArray = new String[emuns.length];
            for (int i = 0; i < emuns.length; i++) {
                stringArray[i] = emuns[i].getText();
            }
            return stringArray;
        }

        /**
         * 事故種別のコードポジションを取得
         *
         * @param stringValue emunに登録している値
         * @return コードの位置
         */
        public static int getCodePosition(String stringValue) {
            // Same fallback as the accident-type enum: null or an unknown code such as "07"
            // returns 0, which is CODE01's position.
            if (stringValue != null) {
                API_REG_ACC_TYPE_CODE_I[] ids = values();
                for (int i = 0; i < ids.length; i++) {
                    if (stringValue.equals(ids[i].getCode())) {
                        return i;
                    }
                }
            }
            return 0;
        }
    }

    // ロードサービス連絡 道路種別
    public enum API_REG_SERVICE_ROAD_TYPE_CODE {
        // 緊急ロードサービス連絡
        CODE01("1", "一般道"),
        CODE02("2", "高速道路（本線）"),
        CODE03("3", "オフロード等"),
        CODE04("4", "自宅等(通常保管場所)"),
        CODE05("5", "駐車場等・私有地"),
        CODE06("6", "その他"),
        /**
         * CODE09 carries the code "7", not "9": getCodePosition("7") returns 6, and
         * getCodePosition("9") falls back to 0.
         */
        CODE09("7", "高速道路（SA/PA内）");

        /**
         * Set once by the constructor and only read through getCode and getText.
         */
        private String value;
        private String text;

        private API_REG_SERVICE_ROAD_TYPE_CODE(String value, String text) {
            this.value = value;
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        public String getCode() {
            return this.value;
        }

        /**
         * Label order here is also the position order used by getCodePosition, so the seventh
         * label belongs to code "7".
         */
        public static String[] getTextArray() {
            API_REG_SERVICE_ROAD_TYPE_CODE[] emuns = values();
            String[] stringArray = new String[emuns.length];
            for (int i = 0; i < emuns.length; i++) {
                stringArray[i] = emuns[i].getText();
            }
            return stringArray;
        }

        /**
         * 道路種別のコードポジションを取得
         *
         * @param stringValue emunに登録している値
         * @return コードの位置
         */
        public static int getCodePosition(String stringValue) {
            // Codes in this table are single digits without zero padding, so getCodePosition("01")
            // finds no match and returns 0 only through the fallback.
            if (stringValue != null) {
                API_REG_SERVICE_ROAD_TYPE_CODE[] ids = values();
                for (int i = 0; i < ids.length; i++) {
                    if (stringValue.equals(ids[i].getCode())) {
                        return i;
                    }
                }
            }
            return 0;
        }
    }

    // APIINFO1応答における、statusフィールド
    public enum API_INFO_1_STATUS {
        /**
         * Statuses are looked up by num, not by ordinal. The two are equal here, but
         * getNameFromNum reads only num, so reordering the constants does not change the lookup.
         */
        NONE(0),                    // 通常
        IN_MAINTENANCE(1),          // メンテ中
        NO_SCHEDULE(2),             // 期日指定なし
        SCHEDULED(3);               // 期日指定あり

        /**
         * Final and set by the constructor; this is the value getNameFromNum compares against.
         */
        private final int num;

        private API_INFO_1_STATUS(int num) {
            this.num = num;
        }

        public int getNum() {
            return this.num;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose num equals i.
         * An unlisted number such as 4 or -1 returns NONE, the same result as 0.
         */
        public static API_INFO_1_STATUS getNameFromNum(int i) {
            for (API_INFO_1_STATUS status : values()) {
                if (status.getNum() == i) {
                    return status;
                }
            }
            return NONE;
        }
    }
}
