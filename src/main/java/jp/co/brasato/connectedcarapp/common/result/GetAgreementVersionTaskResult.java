/*
 * Holds the agreement version string a task produced, through a plain getter and setter pair.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class GetAgreementVersionTaskResult extends BaseTaskResult {

    /** 規約バージョン */
    private String tosVer;

    public String getTosVer() {
        return tosVer;
    }

    public void setTosVer(String tosVer) {
        this.tosVer = tosVer;
    }

}
