/*
 * Extends the common result with the management number returned when a service call is sent.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class SendServiceCallTaskResult extends BaseTaskResult {

    /** 管理番号(状況取得・取消で userid として送り返す) */
    private String userid;

    /**
     * Callers keep this value and send it back as userid for later status and cancel requests.
     */
    public String getUserid() {
        return userid;
    }
}
