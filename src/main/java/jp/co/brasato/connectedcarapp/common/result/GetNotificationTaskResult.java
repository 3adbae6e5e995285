/*
 * Holds the list of notices from the server, plus a cert number that the caller sets after
 * parsing.
 */
package jp.co.brasato.connectedcarapp.common.result;

import java.util.List;

import jp.co.brasato.connectedcarapp.common.dto.ServerNotification;

public class GetNotificationTaskResult extends BaseTaskResult {

    /** お知らせのリスト */
    private List<ServerNotification> notifications;

    /** 証券番号(タスクが要求した証券番号を入れる) */
    private String certNo;

    public List<ServerNotification> getNotifications() {
        return notifications;
    }

    public String getCertNo() {
        return certNo;
    }

    /**
     * This setter is the only way certNo is filled on the client; parsing does not set it here.
     */
    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }
}
