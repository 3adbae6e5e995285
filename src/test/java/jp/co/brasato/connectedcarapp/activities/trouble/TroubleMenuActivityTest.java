/*
 * Drives the trouble menu in normal mode through an AppDriver with a server. After login, the test
 * switches the bottom navigation to the accident tab and checks the menu's two labels and which
 * status buttons show. It then clicks each button and inspects the Intent the application recorded
 * as started. Every test gets a fresh driver and login from setUp, and started() consumes recorded
 * intents one at a time, so each click is checked before the next one.
 */
package jp.co.brasato.connectedcarapp.activities.trouble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.trouble.accident.AccidentListActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.accident.AccidentRegisterActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.roadservice.ServiceRegisterActivity;

@RunWith(RobolectricTestRunner.class)
public class TroubleMenuActivityTest {

    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        // A new driver per test keeps login state and recorded intents from one test out of the
        // next.
        d = new AppDriver().withServer();
    }

    @After
    public void tearDown() {
        // Running in @After, the close happens even when an assertion fails, so the next test
        // starts clean.
        d.close();
    }

    /** Job 10, normal mode: the menu from the bottom navigation, its texts and its buttons. */
    @Test
    public void menuLeadsToAccidentReportRoadServiceAndAccidentList() {
        d.login("user01", "pass0001");
        ((BottomNavigationView) d.front().findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.navigation_accident);
        // Moving on to the menu activity is needed so that the text and visibility lookups below
        // read the menu, not the screen the tab was selected on.
        d.next();
        assertEquals(d.app.getString(R.string.activity_trouble_menu_label_text_1), d.text(R.id.activity_trouble_menu_text_view_1));
        assertEquals(d.app.getString(R.string.activity_trouble_menu_label_text_2), d.text(R.id.activity_trouble_menu_text_view_2));
        // user01 has a past accident, and no road service under way
        assertEquals(View.VISIBLE, d.front().findViewById(R.id.activity_trouble_menu_button_accident_status).getVisibility());
        assertEquals(View.GONE, d.front().findViewById(R.id.activity_trouble_menu_button_service_status).getVisibility());

        // the accident button asks first: a call, or the report in the app for the one policy
        d.click(R.id.activity_trouble_menu_button_accident);
        assertEquals(d.app.getString(R.string.activity_trouble_menu_dialog_message), d.dialogMessage());
        // The positive button means a phone call: what starts is a dial intent, not one of the
        // app's screens.
        d.pressDialog(R.id.button_dialog_positive);
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        // The dialog is opened again because pressing one of its buttons dismissed it.
        d.click(R.id.activity_trouble_menu_button_accident);
        d.pressDialog(R.id.button_dialog_negative);
        // The negative button opens the in-app report, and its extra carries the certificate
        // number of user01's only policy.
        Intent report = started();
        assertEquals(AccidentRegisterActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("100000000011", report.getStringExtra(AccidentRegisterActivity.SELECTED_CERT_EXTRA_NAME_STR));

        d.click(R.id.activity_trouble_menu_button_service);
        assertEquals(ServiceRegisterActivity.class.getName(), started().getComponent().getClassName());
        d.click(R.id.activity_trouble_menu_button_accident_status);
        assertEquals(AccidentListActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Pops the oldest intent the shadow application recorded as started, or null if there is none;
     * since each call consumes one intent, the calls must follow the clicks in order.
     */
    private Intent started() {
        return shadowOf(d.app).getNextStartedActivity();
    }
}
