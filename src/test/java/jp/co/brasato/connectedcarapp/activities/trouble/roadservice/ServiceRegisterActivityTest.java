/*
 * Follows a road-service request from the trouble menu to its cancellation, and checks how the
 * menu treats a request it already keeps. The server is set up with a road-service configuration
 * given as JSON, so statuses advance on a short schedule, and the status screen's minute poll is
 * driven by idling the main looper. What the app keeps between screens is read through
 * PreferenceUtil. SEVCANUM holds the request number, and SEVCEREQ followed by the certificate
 * number holds the request as sent. Both are removed once the menu has acknowledged the cancelled
 * request.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.roadservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleMenuActivity;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.DeviceGeocoder.class)
public class ServiceRegisterActivityTest {

    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        // the stand-in server's road service steps every 2 seconds instead of 10
        d = new AppDriver().withServer("road_service", "{\"step_seconds\": 2, \"departed_steps\": 3, \"start_offset\": [0.02, 0.015]}");
    }

    @After
    public void tearDown() {
        d.close();
    }

    /** Job 13: request road service for the one eligible policy, follow its status and cancel it. */
    @Test
    public void requestFollowAndCancel() {
        d.login("user01", "pass0001");
        // issue 8: the request is for the one eligible policy, not the default one
        ((BaseActivity) d.front()).getMyApp().getAppInfo().setDefaultCertNumber("100000000012");
        d.start(TroubleMenuActivity.class);
        d.click(R.id.activity_trouble_menu_button_service);
        ServiceRegisterActivity register = d.next();
        assertEquals("100000000011", register.getIntent().getStringExtra("selectedCertStr"));
        // The certificate text is filled asynchronously, so it is awaited before the address is
        // read.
        d.waitFor(() -> d.text(R.id.activity_service_register_cert_number_text).equals("100000000011"));
        assertEquals("東京都千代田区千代田一丁目1番1号", d.text(R.id.activity_service_register_address_text));
        d.type(R.id.activity_service_register_driver_name_text, "ヤマダタロウ");
        d.type(R.id.activity_service_register_driver_telephone_text, "09012345678");

        // the place: a location fix and the geocoder's answer are the device's part
        Address address = new Address(Locale.JAPAN);
        address.setAddressLine(0, "日本 東京都千代田区丸の内一丁目");
        d.pickPlace(R.id.activity_service_register_location_layout, address);
        assertEquals("東京都千代田区丸の内一丁目", d.text(R.id.activity_service_register_location_text));

        d.click(R.id.activity_service_register_location_type_layout);
        ((AlertDialog) d.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the detail questions: engine trouble, it stopped while driving
        d.click(R.id.activity_service_register_detail_layout);
        d.next();
        ListView questions = d.front().findViewById(R.id.activity_service_select_detail_list);
        // The first item is tapped twice: once for the first question and once for the follow-up
        // it leads to.
        shadowOf(questions).performItemClick(0);
        shadowOf(questions).performItemClick(0);
        d.back();
        assertEquals("エンジンがかからない", d.text(R.id.activity_service_register_detail_a0_text));

        d.click(R.id.activity_service_register_button_confirm);
        d.pressDialog(R.id.button_dialog_positive);
        d.next();
        // The server's request number is kept under SEVCANUM, and the sent request under SEVCEREQ
        // plus the certificate number.
        assertEquals("R0000001", PreferenceUtil.getString(d.app, "SEVCANUM", null));
        String request = PreferenceUtil.getString(d.app, "SEVCEREQ100000000011", null);
        // The stored request is the assertion message; the latitude is matched only on its first
        // digits.
        assertTrue(request, request.contains("\"shouken_no\":\"100000000011\"")
                && request.contains("\"customerlatitude\":35.681") && request.contains("\"tel\":\"09012345678\""));

        // its status, polled every minute: accepted, then arranging
        d.click(R.id.activity_service_complete_button_show_status);
        d.next();
        assertEquals("受付", d.text(R.id.cell_service_status_text_view_status));
        // A one-element array, so the lambda can update the wall-clock time of the next advance.
        long[] nextPoll = {0};
        d.waitFor(() -> {
            // a minute of the device's clock for each half second the server sees
            if (System.currentTimeMillis() > nextPoll[0]) {
                nextPoll[0] = System.currentTimeMillis() + 500;
                // Each 60-second advance lets the screen's poll fire once, and limiting it to once
                // per half second gives the server's 2-second steps time to pass.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            }
            return d.text(R.id.cell_service_status_text_view_status).equals("手配中");
        });

        d.click(R.id.activity_service_status_button_cancel);
        d.next();
        d.type(R.id.activity_service_cancel_edit_text, "自力で解決しました");
        d.click(R.id.activity_service_cancel_button_confirm);
        d.pressDialog(R.id.button_dialog_positive);
        // The latest dialog may not be a message dialog yet, so the message view is checked to
        // exist before its text is compared.
        d.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView_dialog_message) != null
                && "ロードサービスをキャンセルしました。".equals(d.dialogMessage()));

        // the cancelled request is over: the menu's status button says so and forgets it
        d.start(TroubleMenuActivity.class);
        View statusButton = d.front().findViewById(R.id.activity_trouble_menu_button_service_status);
        assertEquals(View.VISIBLE, statusButton.getVisibility());
        statusButton.performClick();
        // For a finished request, the status button hides once the server has answered, and both
        // stored keys are removed.
        d.waitFor(() -> statusButton.getVisibility() == View.GONE);
        assertNull(PreferenceUtil.getString(d.app, "SEVCANUM", null));
        assertNull(PreferenceUtil.getString(d.app, "SEVCEREQ100000000011", null));
    }

    /**
     * While a request is kept, the menu offers no new one; the status of a request the server
     * doesn't know shows the server's message and the request stays kept.
     */
    @Test
    public void keptRequestUnknownToTheServer() {
        d.login("user01", "pass0001");
        // The request number and certificate are written directly, as though a request had been
        // made earlier.
        PreferenceUtil.putString(d.app, "SEVCANUM", "R0000009");
        PreferenceUtil.putString(d.app, "SEVCENUM", "100000000011");
        d.start(TroubleMenuActivity.class);
        // Intents left from starting the menu are cleared, so the null check below sees only what
        // the service button started.
        shadowOf(d.app).clearNextStartedActivities();
        d.click(R.id.activity_trouble_menu_button_service);
        assertEquals(d.app.getString(R.string.activity_trouble_menu_service_dialog_message), d.dialogMessage());
        assertNull(shadowOf(d.app).getNextStartedActivity());
        d.pressDialog(R.id.button_dialog_negative);

        d.click(R.id.activity_trouble_menu_button_service_status);
        d.waitFor(() -> "該当するロードサービス依頼がありません。".equals(d.dialogMessage()));
        // The server's answer that it knows no such request leaves the kept number in place, and
        // the status button stays visible.
        assertEquals("R0000009", PreferenceUtil.getString(d.app, "SEVCANUM", null));
        assertEquals(View.VISIBLE, d.front().findViewById(R.id.activity_trouble_menu_button_service_status).getVisibility());
    }
}
