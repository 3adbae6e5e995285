/*
 * Holds the result code and message common to every API response. The subclasses add their own
 * fields on top of these two.
 */
package jp.co.brasato.connectedcarapp.common.result;

/**
 * 各APIの戻り値に共通する結果コードとメッセージ。サブクラスは code / message と同じ JSON 名の
 * フィールドを持たないこと(Gson が重複として拒否する)。
 */
public class BaseTaskResult {

    /** 結果コード("0" が正常) */
    private String code;

    /** メッセージ */
    private String message;

    /**
     * The code is a String, so compare it with "0" using equals; a numeric comparison does not
     * apply.
     */
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
