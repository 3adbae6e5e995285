/*
 * Holds two String values for a service-call status request with no validation; neither field is
 * set at construction, so both start as null.
 */
package jp.co.brasato.connectedcarapp.common.request;

public class GetServiceCallStatusRequest {


    /** 保険証券番号*/
    private String shoukenNo;

    /** U_ID*/
    private String userid;

    public String getShoukenNo() {
        return shoukenNo;
    }

    public void setShoukenNo(String shoukenNo) {
        this.shoukenNo = shoukenNo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
