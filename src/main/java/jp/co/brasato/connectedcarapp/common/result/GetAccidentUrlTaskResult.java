/*
 * Extends the common result with the accident reception page URL.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class GetAccidentUrlTaskResult extends BaseTaskResult {

    /** 事故受付画面のURL */
    private String url;

    public String getUrl() {
        return url;
    }
}
