/*
 * Checks how CommonUtil.parseResultCode classes server result codes and which message
 * BaseActivity.doPostProcess chooses for each class. It then follows an expired token from a data
 * screen through the error dialog back to login. The driver is a plain field here, so tearDown
 * closes its server.
 */
package jp.co.brasato.connectedcarapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.common.MaintenanceActivity;
import jp.co.brasato.connectedcarapp.activities.history.DrivingHistorySummaryActivity;
import jp.co.brasato.connectedcarapp.activities.initialize.LoginActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.result.BaseTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst.API_RESULT_CODE;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    private static BaseTaskResult answer(String json) {
        return new Gson().fromJson(json, BaseTaskResult.class);
    }

    private static API_RESULT_CODE classOf(String code) {
        // Code "21" gives the answer {"code": "21"}, which Gson parses; only its class is
        // returned.
        return CommonUtil.parseResultCode(answer("{\"code\": \"" + code + "\"}")).getCode();
    }

    @Test
    public void resultCodesAreClassedAndTheMessageShownIsChosenByClass() {
        assertEquals(API_RESULT_CODE.OK, classOf("0"));
        assertEquals(API_RESULT_CODE.AUTHENTICATION_ERROR, classOf("102"));
        assertEquals(API_RESULT_CODE.PARAMETER_ERROR, classOf("21"));
        assertEquals(API_RESULT_CODE.SERVER_ERROR, classOf("1001"));
        assertEquals(API_RESULT_CODE.TOKEN_EXPIRED, classOf("13"));
        assertEquals(API_RESULT_CODE.TOKEN_EXPIRED, classOf("COREAUTHERROR"));
        assertEquals(API_RESULT_CODE.SERVER_ERROR, CommonUtil.parseResultCode(null).getCode());

        // No server runs in this test, so the screen must come up without one; doPostProcess
        // belongs to the base class.
        BaseActivity screen = driver.start(MaintenanceActivity.class);
        assertNull(screen.doPostProcess(answer("{\"code\": \"0\"}")));
        // A parameter error gets a fixed message, while code 1006 below shows the message the
        // server sent.
        assertEquals("通信中にエラーが発生しました。", screen.doPostProcess(answer("{\"code\": \"21\"}")));
        assertEquals("該当する運転結果がありません。", screen.doPostProcess(answer("{\"code\": \"1006\", \"message\": \"該当する運転結果がありません。\"}")));
        // An answer with no code gets a fixed message with code 9999 appended.
        assertEquals("サーバーからの応答を受け取れませんでした。エラーコード(9999)", screen.doPostProcess(answer("{}")));
        assertEquals(driver.app.getString(R.string.common_error_message_1), screen.doPostProcess(null));
    }

    @Test
    public void anExpiredTokenLeadsBackToLogin() throws Exception {
        // Login stores tokens given by the first server.
        driver.withServer().login("user01", "pass0001");
        // a restarted server knows none of the tokens it gave before
        driver.close();
        driver.withServer();
        // The screen's request with the old token comes back as token expired, which shows
        // common_error_message_2.
        driver.start(DrivingHistorySummaryActivity.class);
        assertEquals(driver.app.getString(R.string.common_error_message_2), driver.dialogMessage());
        driver.pressDialog(R.id.button_dialog_positive);
        LoginActivity login = driver.next();
        // Login comes up in a new task and without the logout extra, unlike the user logout in
        // SettingsActivityTest.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(login.getIntent().hasExtra(LoginActivity.LOGOUT_FLAG_NAME));
    }
}
