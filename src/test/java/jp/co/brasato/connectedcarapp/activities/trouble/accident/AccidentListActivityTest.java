/*
 * Checks the accident list reached from the trouble menu and the status page each row opens. setUp
 * logs in and starts the menu, so the test begins on it. The test reads the list through its
 * adapter, opens a row with a simulated item click and compares the URL the detail's WebView was
 * told to load. It then closes the driver to cut off the server, clicks the same row again, and
 * expects the common error dialog and no started activity.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.accident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleMenuActivity;

@RunWith(RobolectricTestRunner.class)
public class AccidentListActivityTest {

    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver().withServer();
        d.login("user01", "pass0001");
        d.start(TroubleMenuActivity.class);
    }

    @After
    public void tearDown() {
        d.close();
    }

    /**
     * Job 12: the accident list from the trouble menu, and an accident's status page at the address
     * the server answers; with the server out of reach the page is not opened and the error shows.
     */
    @Test
    public void listAndAnAccidentsStatusPage() {
        d.click(R.id.activity_trouble_menu_button_accident_status);
        AccidentListActivity list = d.next();
        ListView view = list.findViewById(R.id.activity_trouble_accident_list_view);
        // user01 starts with exactly one accident, so the adapter holds a single row.
        assertEquals(1, view.getAdapter().getCount());
        // With a null convertView the adapter inflates a fresh row, so its text views hold exactly
        // what position 0 binds.
        View row = view.getAdapter().getView(0, null, view);
        assertEquals("2026/05/10", text(row, R.id.cell_accident_text_view_date));
        assertEquals("東京損害サービスセンター", text(row, R.id.cell_accident_text_view_charge1));
        assertEquals("鈴木 一郎", text(row, R.id.cell_accident_text_view_charge2));
        assertEquals("100000000011", text(row, R.id.cell_accident_text_view_cert_number));

        shadowOf(view).performItemClick(0);
        AccidentDetailActivity detail = d.next();
        WebView page = detail.findViewById(R.id.activity_accident_detail_web_view);
        // The address comes from the server's answer for this accident; the test checks the last
        // URL the WebView was asked to load.
        assertEquals("http://localhost:18080/page/jiko/J000000001", shadowOf(page).getLastLoadedUrl());

        d.back();
        // Closing here, in the middle of the test, takes the server away for the second click;
        // tearDown then calls close again.
        d.close();
        shadowOf(view).performItemClick(0);
        // The failure arrives asynchronously, so waitFor polls until the dialog shows the common
        // error text.
        d.waitFor(() -> d.dialogMessage().equals(d.app.getString(R.string.common_error_message_1)));
        // No detail screen is started when the page address can't be fetched.
        assertNull(shadowOf(d.app).getNextStartedActivity());
    }

    /**
     * Reads one text view of a row as a String; the cast fails if the id does not belong to a
     * TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
