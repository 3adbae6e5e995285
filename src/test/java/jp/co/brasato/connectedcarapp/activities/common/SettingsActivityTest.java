/*
 * Logs in user01 with biometrics reported available and opens the settings screen from the bottom
 * navigation. It checks the auto-login and biometric switches against AppInfo, the app-rights and
 * link pages, and logout. The switches are linked: biometric login can be on only while auto login
 * is, and turning auto login off clears both. Logout is refused while a road service request
 * number is stored under SEVCANUM; otherwise it clears the tokens, the record certificate and the
 * biometric flag before the login screen replaces the task.
 */
package jp.co.brasato.connectedcarapp.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.initialize.LoginActivity;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.datastore.AppInfo;
import jp.co.brasato.connectedcarapp.common.datastore.LoginInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final AppDriver driver = new AppDriver();
    private AppInfo appInfo;
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        driver.withServer();
        appInfo = new AppInfo(driver.app);
        // Reported available before login, so the settings screen offers biometric login.
        ShadowBiometricManager biometrics = Shadow.extract(driver.app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        driver.login("user01", "pass0001");
        ((BottomNavigationView) driver.front().findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.navigation_setting);
        settings = driver.next();
    }

    @Test
    public void switchesStoreTheirStateAndTheLinkAndLicencePagesOpen() {
        Switch auto = settings.findViewById(R.id.activity_settings_switch_auto);
        Switch bio = settings.findViewById(R.id.activity_settings_switch_bio);
        assertFalse(auto.isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.activity_settings_button_edit).getVisibility());
        // opened with auto login off, biometric login can't be turned on
        driver.click(R.id.activity_settings_layout_bio);
        assertFalse(bio.isEnabled() || appInfo.isEnabledBiometricLogin());
        // Auto login on enables the biometric switch, so the next click turns it on, and both
        // flags are stored.
        auto.performClick();
        bio.performClick();
        assertTrue(appInfo.isCheckedBoxAutoLogin());
        assertTrue(appInfo.isEnabledBiometricLogin());
        // auto login off through its row takes biometric login with it
        driver.click(R.id.activity_settings_layout_auto);
        assertFalse(appInfo.isCheckedBoxAutoLogin());
        assertFalse(appInfo.isEnabledBiometricLogin());
        assertFalse(bio.isChecked() || bio.isEnabled());

        driver.click(R.id.activity_settings_button_app_right);
        AppRightsActivity rights = driver.next();
        // The app rights page shows the version text and a licence notice in its WebView.
        assertEquals("Ver.1.0.0.1", driver.text(R.id.activity_app_rights_text_version_text));
        WebView notices = rights.findViewById(R.id.activity_app_rights_web_view);
        assertTrue(shadowOf(notices).getLastLoadDataWithBaseURL().data.contains("SQLCipher"));

        settings.findViewById(R.id.activity_settings_button_link).performClick();
        LinkPageActivity links = driver.next();
        ListView list = links.findViewById(R.id.activity_link_page_list_view);
        assertEquals(4, list.getAdapter().getCount());
        // The click handler runs with no view, so it must act on the position alone; position 3 is
        // the last of the four links.
        list.performItemClick(null, 3, 3);
        // The link's Intent is read from the started-activity queue and not brought up.
        Intent opened = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.insurer.example/kasai/", opened.getDataString());
    }

    @Test
    public void logoutGoesBackToLoginWithTheLoginInfoCleared() {
        // Turned on so the logout can be shown to clear it.
        appInfo.setEnabledBiometricLogin(true);
        // no logout while a road service request is open
        PreferenceUtil.putString(driver.app, "SEVCANUM", "R0000001");
        driver.click(R.id.activity_settings_button_logout);
        assertEquals("ロードサービスの依頼中はログアウトできません。お問い合わせはお電話でお願いします。", driver.dialogMessage());
        driver.pressDialog(R.id.button_dialog_negative);
        // The negative button dismisses the refusal and starts nothing.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
        // With the request number removed, the next logout is allowed.
        PreferenceUtil.remove(driver.app, "SEVCANUM");

        driver.click(R.id.activity_settings_button_logout);
        driver.pressDialog(R.id.button_dialog_positive);
        LoginActivity login = driver.next();
        // The logout flag is true, unlike the token-expiry route in BaseActivityTest.
        assertTrue(login.getIntent().getBooleanExtra(LoginActivity.LOGOUT_FLAG_NAME, false));
        // the logged-in screens go with the old task: back on the login screen can't return to them
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A LoginInfo built anew after logout finds neither token.
        LoginInfo loginInfo = new LoginInfo(driver.app);
        assertNull(loginInfo.getcToken());
        assertNull(loginInfo.getlToken());
        assertNull(appInfo.getRecordCertNumber());
        assertFalse(appInfo.isEnabledBiometricLogin());
    }
}
