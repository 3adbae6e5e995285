/*
 * Holds the app version string a task produced; the field stays null until it is set.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class GetAppVersionTaskResult extends BaseTaskResult {

    /** App_VER */
    private String appVer;

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }
}
