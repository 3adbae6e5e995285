/*
 * Extends the common result with the URL of the insurance certificate detail page.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class GetCertUrlTaskResult extends BaseTaskResult {

    /** 保険証詳細画面のURL */
    private String url;

    public String getUrl() {
        return url;
    }
}
