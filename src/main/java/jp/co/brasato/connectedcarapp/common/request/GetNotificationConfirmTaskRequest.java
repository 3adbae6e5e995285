/*
 * Holds two String parameters for a notification-confirm request. The timestamp is kept as text
 * with no format check, and each field stays null until set.
 */
package jp.co.brasato.connectedcarapp.common.request;

public class GetNotificationConfirmTaskRequest {

    private String shoukenNo;

    private String notifTimestamp;

    public String getShoukenNo() {
        return shoukenNo;
    }

    public void setShoukenNo(String shoukenNo) {
        this.shoukenNo = shoukenNo;
    }

    public String getNotifTimestamp() {
        return notifTimestamp;
    }

    public void setNotifTimestamp(String notifTimestamp) {
        this.notifTimestamp = notifTimestamp;
    }
}
