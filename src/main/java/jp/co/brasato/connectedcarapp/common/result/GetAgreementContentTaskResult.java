/*
 * Holds the agreement body text a task produced, alongside whatever BaseTaskResult itself carries.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class GetAgreementContentTaskResult extends BaseTaskResult {

    /** 規約本文 */
    private String tosContent;

    public String getTosContent() {
        return tosContent;
    }

    public void setTosContent(String tosContent) {
        this.tosContent = tosContent;
    }
}
