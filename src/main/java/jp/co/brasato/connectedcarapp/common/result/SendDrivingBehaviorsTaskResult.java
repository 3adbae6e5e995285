/*
 * Holds the drive ID that a send-driving-behaviours task yields; it stays null until setDriveId
 * runs.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class SendDrivingBehaviorsTaskResult extends BaseTaskResult {

    /** ドライブID */
    private String driveId;

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

}
