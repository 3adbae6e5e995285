/*
 * Wraps a single String parameter, which stays null until setShoukenNo is called.
 */
package jp.co.brasato.connectedcarapp.common.request;

public class GetBehaviorSummaryTaskRequest {

    private String shoukenNo;

    public String getShoukenNo() {
        return shoukenNo;
    }

    public void setShoukenNo(String shoukenNo) {
        this.shoukenNo = shoukenNo;
    }
}
