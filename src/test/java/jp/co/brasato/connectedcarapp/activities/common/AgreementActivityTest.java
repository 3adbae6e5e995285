/*
 * Follows the splash screen to the terms screen with a fresh server and accepts the terms in two
 * states. With nothing stored, accepting leads to the guide. With an older version stored, the
 * guide read and permissions granted, a changed-terms dialog shows first and accepting leads to
 * login. Both read the accepted version from the application's own AppInfo.
 */
package jp.co.brasato.connectedcarapp.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.initialize.GuideActivity;
import jp.co.brasato.connectedcarapp.activities.initialize.LoginActivity;
import jp.co.brasato.connectedcarapp.activities.initialize.SplashActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;
import jp.co.brasato.connectedcarapp.common.datastore.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    private final AppDriver driver = new AppDriver();
    /**
     * Taken from the application, not built new, so it is the instance the screens update, and
     * values set on it before start steer the splash screen.
     */
    private final AppInfo info = ((ConnectedCarApplication) driver.app).getAppInfo();

    @Before
    public void setUp() throws Exception {
        driver.withServer();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void acceptingTheServedTermsStoresTheirVersionAndOpensTheGuide() {
        driver.start(SplashActivity.class);
        AgreementActivity terms = driver.next();
        WebView text = terms.findViewById(R.id.activity_agreement_webview);
        // The terms are checked in the HTML handed to loadDataWithBaseURL.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("第1条 本規約は"));
        driver.click(R.id.activity_agreement_button_ok);
        // The stored version becomes the served one, 1.0.
        assertEquals("1.0", info.getTosVersion());
        assertTrue(driver.next() instanceof GuideActivity);
    }

    @Test
    public void changedTermsAreAnnouncedAndAcceptingThemLeadsToLogin() {
        // A stored version below the served one marks the terms as changed, and the read guide
        // sends acceptance to login instead.
        info.setTosVersion("0.9");
        info.setGuideReadFlag(true);
        shadowOf(driver.app).grantPermissions(CommonUtil.getPermissions());
        driver.start(SplashActivity.class);
        driver.next();
        assertEquals(driver.app.getString(R.string.activity_agreement_changed_dialog_message), driver.dialogMessage());
        driver.pressDialog(R.id.button_dialog_positive);
        driver.click(R.id.activity_agreement_button_ok);
        assertEquals("1.0", info.getTosVersion());
        assertTrue(driver.next() instanceof LoginActivity);
    }
}
