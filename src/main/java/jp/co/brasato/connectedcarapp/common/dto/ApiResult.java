/*
 * Holds a result code, a display message, an error code and an error message. getMessage fills the
 * error code into the message text when both are present.
 */
package jp.co.brasato.connectedcarapp.common.dto;

import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 結果コードを解釈した結果(CommonUtil.parseResultCode が作る)。
 */
public class ApiResult {

    /** 結果の種別 */
    private NetworkConst.API_RESULT_CODE code;

    /** 表示するメッセージ */
    private String message;

    /** エラーコード */
    private String errorCode;

    /** エラーメッセージ */
    private String errorMessage;

    public NetworkConst.API_RESULT_CODE getCode() {
        return code;
    }

    public void setCode(NetworkConst.API_RESULT_CODE code) {
        this.code = code;
    }

    /**
     * メッセージに %s があれば、そこにエラーコードを入れて返す。
     */
    public String getMessage() {
        if (message != null && errorCode != null) {
            // String.replace swaps every literal "%s", so the message "Error (%s)" with error code
            // "E01" returns "Error (E01)".
            return message.replace("%s", errorCode);
        }
        // If either value is null, the raw message is returned, including any "%s" it contains.
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
