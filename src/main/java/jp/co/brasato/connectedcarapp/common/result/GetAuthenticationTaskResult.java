/*
 * Bundles what an authentication task yields: the customer number, the encrypted password, and a
 * nested GetMyPageTaskResult holding my-page data, so one result object carries all three.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class GetAuthenticationTaskResult extends BaseTaskResult {

    /** お客様ＮＯ */
    private String customerNo;

    /** 暗号化したパスワード */
    private String encPassword;

    /** マイページから取得したデータ */
    private GetMyPageTaskResult mypageData;

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }


    public String getEncPassword() {
        return encPassword;
    }

    public void setEncPassword(String encPassword) {
        this.encPassword = encPassword;
    }

    public GetMyPageTaskResult getMypageData() {
        return mypageData;
    }

    /**
     * The nested result is stored by reference, so later changes to that object also show through
     * getMypageData.
     */
    public void setMypageData(GetMyPageTaskResult mypageData) {
        this.mypageData = mypageData;
    }
}
