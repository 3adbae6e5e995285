/*
 * Holds three parameters for a drive-history list request with no validation.
 */
package jp.co.brasato.connectedcarapp.common.request;

public class GetDriveHistoryListTaskRequest {

    private String shoukenNo;

    /**
     * Defaults to 0 when setLimit is never called; no bound or sign is enforced.
     */
    private int limit;

    /**
     * Stays null until set; the class puts no rule on it.
     */
    private String lastDriveId;

    public String getShoukenNo() {
        return shoukenNo;
    }

    public void setShoukenNo(String shoukenNo) {
        this.shoukenNo = shoukenNo;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getLastDriveId() {
        return lastDriveId;
    }

    public void setLastDriveId(String lastDriveId) {
        this.lastDriveId = lastDriveId;
    }
}
