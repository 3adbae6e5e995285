/*
 * Feeds the road-service status screen with status answers given as JSON, and checks what it shows
 * for each dispatch status and gpsflg value. show() stores a parsed answer in the application and
 * then starts the screen, so the screen opens on that status. status() parses with Gson, mapping
 * lower-case underscored keys such as dispatch_status onto the result's camel-case fields. No
 * server is started, and the tokens set in setUp make the app count as logged in.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.roadservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleMenuActivity;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.result.GetServiceCallStatusTaskResult;
import jp.co.brasato.connectedcarapp.fragment.ServiceStatusFragment;

/** The road-service status rules: each dispatch status, gpsflg, the map and the end of the job. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStatusActivityTest {

    private AppDriver d;
    private ConnectedCarApplication app;

    @Before
    public void setUp() {
        d = new AppDriver();
        // The cast requires the driver's application to be a ConnectedCarApplication.
        app = (ConnectedCarApplication) d.app;
        // logged in: the screen has no server part besides the minute's poll
        app.getLoginInfo().setcToken("cToken");
        app.getLoginInfo().setlToken("lToken");
    }

    /** Shows the status screen for a status answer as the server writes it. */
    private ServiceStatusActivity show(String answer) {
        // The status is stored before the start, so the new screen opens with it.
        app.setServiceCallStatus(status(answer));
        return d.start(ServiceStatusActivity.class);
    }

    private static GetServiceCallStatusTaskResult status(String answer) {
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(answer, GetServiceCallStatusTaskResult.class);
    }

    /**
     * Checks the status label, and that the error area is visible with the given message; every
     * case except the departed-with-position one expects that.
     */
    private void assertShown(String status, String error) {
        assertEquals(status, d.text(R.id.cell_service_status_text_view_status));
        assertEquals(View.VISIBLE, d.front().findViewById(R.id.activity_service_status_view_error_layout).getVisibility());
        assertEquals(error, d.text(R.id.activity_service_status_view_error_text));
    }

    @Test
    public void dispatchStatuses() {
        show("{\"code\":\"0\",\"dispatch_status\":1,\"gpsflg\":\"0\"}");
        assertShown("手配中", "出動車両は地図表示に対応していません。");
        // With dispatch_status 1 and no arrivaltime, the schedule text stays empty.
        assertEquals("", d.text(R.id.cell_service_status_text_view_schedule));

        // opened at 受付, then arranged by a poll: no cancel screen any more, the dialog offers a call instead
        show("{\"code\":\"0\",\"dispatch_status\":0,\"gpsflg\":\"1\"}").getServiceCallStatusCallBack
                .onResult(status("{\"code\":\"0\",\"dispatch_status\":2,\"gpsflg\":\"1\",\"arrivaltime\":\"20261215103000\"}"));
        assertShown("手配済", "手配中のため、地図機能はお使いいただけません。しばらく経ってからお試しください。");
        // The 14 digits of arrivaltime are shown split by slashes, a space and colons.
        assertEquals("2026/12/15 10:30:00", d.text(R.id.cell_service_status_text_view_schedule));
        d.click(R.id.activity_service_status_button_cancel);
        d.dialog();
        // Cancel now only brings up a dialog, and no cancel screen is started.
        assertNull(shadowOf(d.app).getNextStartedActivity());

        // departed, without the car's position yet, then with it on the map
        show("{\"code\":\"0\",\"dispatch_status\":3,\"gpsflg\":\"1\",\"customerlatitude\":\"35.68\",\"customerlongitude\":\"139.76\"}");
        // dispatch_status 3 without the car's latitude and longitude shows the departed text and
        // the map error.
        assertShown("出動中", "到着予定時刻の30分前から地図機能が使えます。");
        ServiceStatusActivity departed = show("{\"code\":\"0\",\"dispatch_status\":3,\"gpsflg\":\"1\",\"customerlatitude\":\"35.68\","
                + "\"customerlongitude\":\"139.76\",\"latitude\":\"35.69\",\"longitude\":\"139.77\"}");
        // Once the car's latitude and longitude are present, the error area hides and the map
        // fragment fills the container.
        assertEquals(View.GONE, departed.findViewById(R.id.activity_service_status_view_error_layout).getVisibility());
        assertTrue(departed.getSupportFragmentManager().findFragmentById(R.id.activity_service_status_fragment_container)
                instanceof ServiceStatusFragment);
        // rotated: the map is there again
        ServiceStatusActivity rotated = d.recreate();
        assertTrue(rotated.getSupportFragmentManager().findFragmentById(R.id.activity_service_status_fragment_container)
                instanceof ServiceStatusFragment);

        // over: the stored request is forgotten and the trouble menu opens
        PreferenceUtil.putString(d.app, "SEVCANUM", "R0000001");
        PreferenceUtil.putString(d.app, "SEVCENUM", "100000000011");
        PreferenceUtil.putString(d.app, "SEVCEREQ100000000011", "{}");
        // dispatch_status -1 ends the job: a dialog appears, and its OK finishes the screen and
        // starts the trouble menu.
        ServiceStatusActivity over = show("{\"code\":\"0\",\"dispatch_status\":-1}");
        d.pressDialog(R.id.button_dialog_positive);
        assertTrue(over.isFinishing());
        assertEquals(TroubleMenuActivity.class.getName(), shadowOf(d.app).getNextStartedActivity().getComponent().getClassName());
        assertNull(PreferenceUtil.getString(d.app, "SEVCANUM", null));
        assertNull(PreferenceUtil.getString(d.app, "SEVCENUM", null));
        assertNull(PreferenceUtil.getString(d.app, "SEVCEREQ100000000011", null));
    }
}
