/*
 * Exercises the login screen against the driver's server: typing an ID and password, the save-ID,
 * save-password and auto-login boxes, and what a login stores in KeyStoreManager and AppInfo.
 * setUp grants the permissions and starts the server before the screen opens, and tearDown closes
 * the driver; one test closes it early to take the server away. The checked and hint helpers read
 * the screen's state without acting on it.
 */
package jp.co.brasato.connectedcarapp.activities.initialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.main.MyPageActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;
import jp.co.brasato.connectedcarapp.common.KeyStoreManager;
import jp.co.brasato.connectedcarapp.common.datastore.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final AppDriver driver = new AppDriver();
    private final AppInfo info = ((ConnectedCarApplication) driver.app).getAppInfo();
    /**
     * Reads the same stored credentials that the login screen writes.
     */
    private final KeyStoreManager keys = new KeyStoreManager(driver.app, null);
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        driver.withServer();
        shadowOf(driver.app).grantPermissions(CommonUtil.getPermissions());
        login = driver.start(LoginActivity.class);
        driver.waitFor(() -> true);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private boolean checked(int id) {
        return ((CheckBox) login.findViewById(id)).isChecked();
    }

    @Test
    public void loginStoresTheIdPasswordAndAutoLoginTheBoxesAskFor() {
        // No progress dialog may be up before a login starts.
        assertFalse(login.getProgressDialog() != null && login.getProgressDialog().isShowing());
        driver.type(R.id.activity_login_edit_text_id, "user01");
        driver.type(R.id.activity_login_edit_text_password, "pass0001");
        // Checking auto-login must also check both save boxes, as the next assert requires.
        driver.click(R.id.activity_login_checkbox_auto_login);
        assertTrue(checked(R.id.activity_login_checkbox_save_id) && checked(R.id.activity_login_checkbox_save_pwd));
        driver.click(R.id.activity_login_button_confirm);
        // The negative answer declines the dialog shown after a successful login, so biometric
        // login stays off.
        driver.pressDialog(R.id.button_dialog_negative);
        assertTrue(driver.next() instanceof MyPageActivity);

        assertEquals("user01", keys.getUserId());
        // The stored password is not the typed one and is longer than 14 characters; the field
        // later shows only its first 14.
        assertTrue(keys.getPassword().length() > 14);
        assertNotEquals("pass0001", keys.getPassword());
        assertTrue(info.isCheckedBoxSaveId() && info.isCheckedBoxSavePwd() && info.isCheckedBoxAutoLogin());
        assertFalse(info.isEnabledBiometricLogin());

        // after a logout the saved ID and the saved (encrypted) password log in again
        login = driver.start(new Intent(driver.app, LoginActivity.class).putExtra(LoginActivity.LOGOUT_FLAG_NAME, true));
        assertNull(shadowOf(driver.app).getNextStartedActivity());
        assertEquals("user01", driver.text(R.id.activity_login_edit_text_id));
        assertEquals(keys.getPassword().substring(0, 14), driver.text(R.id.activity_login_edit_text_password));
        assertTrue(checked(R.id.activity_login_checkbox_auto_login));
        // Unchecking save-ID must also clear auto-login.
        driver.click(R.id.activity_login_checkbox_save_id);
        assertFalse(checked(R.id.activity_login_checkbox_auto_login));
        // Logging in with the pre-filled text still succeeds, and the cleared boxes are stored.
        driver.click(R.id.activity_login_button_confirm);
        assertTrue(driver.next() instanceof MyPageActivity);
        assertFalse(info.isCheckedBoxSaveId() || info.isCheckedBoxAutoLogin());
    }

    /** An empty field's message is the hint it shows while empty; the input check itself is silent. */
    private String hint(int viewId) {
        TextView field = login.findViewById(viewId);
        // Returning null for a non-empty field makes the assert also check that the field is
        // empty.
        return field.getText().length() == 0 ? field.getHint().toString() : null;
    }

    @Test
    public void aWrongPasswordNoServerAndAnEmptyFieldEachGetTheirMessage() {
        driver.type(R.id.activity_login_edit_text_id, "user01");
        driver.type(R.id.activity_login_edit_text_password, "pass9999");
        driver.click(R.id.activity_login_button_confirm);
        assertEquals("IDまたはパスワードが正しくありません。", driver.dialogMessage());
        driver.pressDialog(R.id.button_dialog_positive);

        // Neither empty-field login may open a dialog or start an activity, so the latest dialog
        // stays the wrong-password one.
        Dialog last = ShadowDialog.getLatestDialog();
        driver.type(R.id.activity_login_edit_text_password, "");
        driver.click(R.id.activity_login_button_confirm);
        driver.type(R.id.activity_login_edit_text_id, "");
        driver.type(R.id.activity_login_edit_text_password, "pass0001");
        driver.click(R.id.activity_login_button_confirm);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(driver.app).getNextStartedActivity());
        assertEquals("ログインIDを入力してください", hint(R.id.activity_login_edit_text_id));
        driver.type(R.id.activity_login_edit_text_password, "");
        assertEquals("パスワードを入力してください", hint(R.id.activity_login_edit_text_password));

        // Closing the driver here leaves no server, so valid credentials get the common error and
        // the screen stays open.
        driver.close();
        driver.type(R.id.activity_login_edit_text_id, "user01");
        driver.type(R.id.activity_login_edit_text_password, "pass0001");
        driver.click(R.id.activity_login_button_confirm);
        assertEquals(driver.app.getString(R.string.common_error_message_1), driver.dialogMessage());
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }
}
