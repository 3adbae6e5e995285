/*
 * Follows the splash screen's start-up chain: terms, guide, permissions, the maintenance and
 * version checks, auto-login, and a retry when no server answers. Each test sets AppInfo flags and
 * the server's answers before driver.start, then checks which activity driver.next reports and
 * which dialog shows. tearDown closes the driver after each test.
 */
package jp.co.brasato.connectedcarapp.activities.initialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.common.AgreementActivity;
import jp.co.brasato.connectedcarapp.activities.common.MaintenanceActivity;
import jp.co.brasato.connectedcarapp.activities.main.MyPageActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.datastore.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {


    private final AppDriver driver = new AppDriver();
    private final AppInfo info = ((ConnectedCarApplication) driver.app).getAppInfo();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void aNewInstallGoesToTheTermsThenTheGuideThenLogin() throws Exception {
        driver.withServer();
        driver.start(SplashActivity.class);
        AgreementActivity terms = driver.next();
        // A new install opens the terms with version 1.0 and stores the terms text in preferences.
        assertEquals("1.0", terms.getIntent().getStringExtra(AgreementActivity.TOS_VERSION_NAME_STRING));
        assertTrue(PreferenceUtil.getString(driver.app, "TOSVECNT", "").contains("第1条"));

        // Once this terms version is recorded as accepted, the chain goes on to the guide.
        info.setTosVersion("1.0");
        driver.start(SplashActivity.class);
        assertTrue(driver.next() instanceof GuideActivity);

        // the permissions asked for and granted: the system's dialog pauses the screen, which gets
        // the answer, then resumes; one start-up chain goes on to one login screen
        info.setGuideReadFlag(true);
        SplashActivity splash = driver.start(SplashActivity.class);
        driver.pressDialog(R.id.button_dialog_positive);
        // Clears what the earlier starts left behind, so only activities started after the
        // permission answer are counted.
        shadowOf(driver.app).clearNextStartedActivities();
        shadowOf(driver.app).grantPermissions(CommonUtil.getPermissions());
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(splash);
        // The pause, the result and the resume are called in the order the system uses.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, CommonUtil.getPermissions(), new int[0]);
        system.callActivityOnResume(splash);
        driver.waitFor(() -> shadowOf(driver.app).peekNextStartedActivity() != null);
        driver.settle();
        // A second settle gives a duplicate chain time to start a second screen, which the null
        // check below would catch.
        driver.settle();
        assertTrue(driver.next() instanceof LoginActivity);
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }

    @Test
    public void maintenanceAndAnOlderAppStopTheChain() throws Exception {
        // A maintenance answer of status 1 stops the chain at the maintenance screen.
        driver.withServer("maintenance", "{\"status\": 1}");
        driver.start(SplashActivity.class);
        assertTrue(driver.next() instanceof MaintenanceActivity);

        // Status 3 with a time and a message only warns: the message shows, and OK continues to
        // the terms.
        driver.withServer("maintenance", "{\"status\": 3, \"status_timestamp\": \"20300101000000\", \"message\": \"1月1日は停止します。\"}");
        driver.start(SplashActivity.class);
        assertEquals("1月1日は停止します。", driver.dialogMessage());
        driver.pressDialog(R.id.button_dialog_positive);
        assertTrue(driver.next() instanceof AgreementActivity);

        // A server app version of 1.0.1 counts as newer. Its dialog holds the chain until OK,
        // which opens the store page for this package.
        driver.withServer("app_ver", "\"1.0.1\"");
        driver.start(SplashActivity.class);
        assertEquals(driver.app.getString(R.string.activity_splash_dialog_new_ver_found_2), driver.dialogMessage());
        assertNull(shadowOf(driver.app).getNextStartedActivity());
        driver.pressDialog(R.id.button_dialog_positive);
        Intent store = shadowOf(driver.app).getNextStartedActivity();
        assertEquals("market://details?id=" + driver.app.getPackageName(), store.getDataString());
        // As plain strings, 1.10.0 sorts before 1.9.0 because '1' < '9' at the third character;
        // the normalised forms must order them by number instead.
        assertTrue(SplashActivity.normalisedVersion("1.10.0").compareTo(SplashActivity.normalisedVersion("1.9.0")) > 0);
    }

    @Test
    public void autoLoginReachesMyPageShowingItsOwnProgressText() throws Exception {
        driver.withServer();
        info.setTosVersion("1.0");
        info.setGuideReadFlag(true);
        shadowOf(driver.app).grantPermissions(CommonUtil.getPermissions());
        // Logs in once with auto-login on and declines biometrics, so that the next splash can log
        // in by itself.
        driver.start(LoginActivity.class);
        driver.type(R.id.activity_login_edit_text_id, "user01");
        driver.type(R.id.activity_login_edit_text_password, "pass0001");
        driver.click(R.id.activity_login_checkbox_auto_login);
        driver.click(R.id.activity_login_button_confirm);
        assertEquals(driver.app.getString(R.string.activity_login_dialog_biometric_2), driver.dialogMessage());
        driver.pressDialog(R.id.button_dialog_negative);
        assertTrue(driver.next() instanceof MyPageActivity);

        SplashActivity splash = driver.start(SplashActivity.class);
        driver.waitFor(() -> shadowOf(driver.app).peekNextStartedActivity() != null);
        // While that login runs, the splash's progress dialog carries the auto-login text.
        TextView progress = splash.getProgressDialog().findViewById(R.id.progress_text_view);
        assertEquals(driver.app.getString(R.string.common_dialog_progress_auto_login), progress.getText().toString());
        assertTrue(driver.next() instanceof MyPageActivity);
    }

    @Test
    public void noServerShowsTheRetryDialogAndRetryGoesOn() throws Exception {
        driver.start(SplashActivity.class);
        assertEquals(driver.app.getString(R.string.common_error_message_1), driver.dialogMessage());
        // The server is started only after the error dialog shows, so pressing retry reaches it
        // and the chain carries on to the terms.
        driver.withServer();
        driver.pressDialog(R.id.button_dialog_positive);
        assertTrue(driver.next() instanceof AgreementActivity);
    }
}
