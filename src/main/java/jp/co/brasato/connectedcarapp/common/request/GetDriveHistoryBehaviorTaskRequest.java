/*
 * Holds two String parameters with plain accessors and no validation; a field that is never set
 * stays null.
 */
package jp.co.brasato.connectedcarapp.common.request;

public class GetDriveHistoryBehaviorTaskRequest {

    private String shoukenNo;

    private String driveId;

    public String getShoukenNo() {
        return shoukenNo;
    }

    public void setShoukenNo(String shoukenNo) {
        this.shoukenNo = shoukenNo;
    }

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }
}
