/*
 * Runs DongleConnectionService against the phyd SDK's SimulatedDongle and the API server that
 * AppDriver.withServer starts. It checks the toolbar icon, the current drive id, events stamped
 * with the device's location, a crash with its trouble screen and accident alert, the driving
 * history and the upload. setUp enables Bluetooth and initialises the SDK before creating the
 * dongle, logs in, and then builds the service from the Intent the app itself started. The main
 * looper is idled explicitly so that posted work runs before each check.
 */
package jp.co.brasato.connectedcarapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.phyd.sdk.SdkConfiguration;
import com.bosch.phyd.sdk.SdkContext;
import com.bosch.phyd.sdk.SimulatedDongle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.history.DrivingHistorySummaryActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleMenuActivity;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;
import jp.co.brasato.connectedcarapp.common.SQLHelper;
import jp.co.brasato.connectedcarapp.common.dto.DriveHistory;
import jp.co.brasato.connectedcarapp.common.dto.DriveSummary;

@RunWith(RobolectricTestRunner.class)
public class DongleConnectionServiceTest {

    private AppDriver d;
    private ConnectedCarApplication app;
    private SimulatedDongle dongle;
    private ServiceController<DongleConnectionService> service;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver().withServer();
        app = (ConnectedCarApplication) d.app;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the SDK as a new process sets it up for this application (the run keeps it from the last test)
        SdkContext.init(new SdkConfiguration(app, true));
        dongle = new SimulatedDongle("0A:1B:2C:3D:4E:5F");
        d.login("user01", "pass0001");
        // the screens start the connection service; running it is the device's part
        service = Robolectric.buildService(DongleConnectionService.class, started(DongleConnectionService.class))
                .create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // the paired dongle stays known to the SDK: it leaves the car for the next test
        dongle.disconnect();
        service.destroy();
        d.close();
    }

    /** The last service the app asked to start of this class. */
    private Intent started(Class<?> serviceClass) {
        Intent intent;
        // Pops started services in order and returns the first one of the class; intents of other
        // classes are consumed on the way and are gone for later calls.
        while ((intent = shadowOf(d.app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(serviceClass.getName())) {
                return intent;
            }
        }
        fail(serviceClass.getSimpleName() + " was not started");
        // Not reached, as fail throws.
        return null;
    }

    private void assertIcon(int drawable) {
        // Runs posted UI work so the toolbar shows the latest state.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = d.front().findViewById(R.id.toolbar_dongle_icon);
        // Compared by the resource id the drawable was created from.
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** The driving history's first row, as the list shows it. */
    private DriveHistory firstDrive(boolean current) {
        DrivingHistorySummaryActivity history = d.start(DrivingHistorySummaryActivity.class);
        ListView list = history.findViewById(R.id.activity_driving_score_list_view);
        // The list fills asynchronously, so the test waits for a row before reading it.
        d.waitFor(() -> list.getAdapter().getCount() > 0);
        // The row is built with no view to reuse. Its time text carries the "（運転中）" suffix exactly
        // when the drive is the current one.
        TextView time = list.getAdapter().getView(0, null, list).findViewById(R.id.cell_select_history_text_view_driving_time);
        assertEquals(current, time.getText().toString().endsWith("（運転中）"));
        return (DriveHistory) list.getAdapter().getItem(0);
    }

    /** Bluetooth switched on or off, as the system broadcasts it. */
    private void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        // Changing the shadow alone notifies nobody; the broadcast reaches the app's receivers as
        // the system's would.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
    }

    /** Job 14: a drive with the dongle: its icon, events, a crash and its alert, the history and the upload. */
    @Test
    public void driveWithCrashIsRecordedAndSent() throws IOException {
        assertIcon(R.drawable.common_dongle_not_connected);
        // a connection acknowledgment with a refused return code connects nothing
        dongle.connect(5);
        shadowOf(Looper.getMainLooper()).idle();
        // No drive has begun.
        assertNull(app.getCurrentDriveId());
        dongle.connect();
        // A dongle that is connected but not yet calibrated shows the init icon; the drive id is
        // read only after calibration.
        assertIcon(R.drawable.common_dongle_init);
        dongle.calibrate(true);
        assertIcon(R.drawable.common_dongle_connected);
        String driveId = app.getCurrentDriveId();
        assertNotNull(driveId);
        // the device's location reaches the app through FusedLocationManager, and the events carry it
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.6812);
        fix.setLongitude(139.7671);
        fix.setTime(System.currentTimeMillis());
        // Delivered through the LocationManager shadow, then idled so the app picks it up.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(35.6812, app.getUserLocation().getLatitude(), 1e-9);
        dongle.drivingEvent(3, 120);
        dongle.drivingEvent(4, 130);
        shadowOf(Looper.getMainLooper()).idle();
        // The braking row (type 4), logged after the fix, carries the fix's longitude.
        assertEquals(139.7671, new SQLHelper(app).selectDrivingBehaviours(driveId, false).stream()
                .filter(row -> row.getDbE() == 4).findFirst().get().getDbK(), 1e-9);

        dongle.crash(new byte[]{0x30, 0x05, 0x43, 1, 0, 80, 2});
        // The first crash brings the trouble menu to the front with its third label.
        TroubleMenuActivity menu = d.next();
        assertEquals(menu.getString(R.string.activity_trouble_menu_label_text_3),
                ((TextView) menu.findViewById(R.id.activity_trouble_menu_text_view_1)).getText().toString());
        // the server keeps one accident alert for user01 with the drive's positions; a further fragment of the event sends none
        dongle.crash(new byte[]{0x30, 0x05, 0x43, 1, 1, 80, 2});
        // Lets the alert request finish before the server is asked.
        d.settle();
        // Rows with a non-zero latitude, joined the way the server's alert page lists them; the
        // stored alert must hold exactly these.
        String positions = new SQLHelper(app).selectDrivingBehaviours(driveId, false).stream().filter(row -> row.getDbI() != 0)
                .map(row -> row.getDbT() + " " + row.getDbI() + " " + row.getDbK()).collect(Collectors.joining(" / "));
        try (InputStream in = new URL(app.getString(R.string.api_base_url) + "page/alert/1000000001").openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Row 1 must list these positions and no row 2 may exist, so the second crash sent no
            // alert.
            assertTrue(page, page.contains("<th>1</th><td>" + positions + "</td>") && !page.contains("<th>2</th>"));
        }

        // The ongoing drive is listed first and is marked as current.
        assertEquals(driveId, firstDrive(true).getDriveId());
        dongle.disconnect();
        assertIcon(R.drawable.common_dongle_not_connected);

        // not back within the same-drive time: the drive ends and is uploaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // Run here from the app's own Intent, as the device would run it.
        Robolectric.buildService(SendDriveDataService.class, started(SendDriveDataService.class)).create().startCommand(0, 1);
        SQLHelper db = new SQLHelper(app);
        // The upload is asynchronous; the summary's flag turning to 1 marks the server's
        // acceptance.
        d.waitFor(() -> db.selectDriveSummaryByDriveId(driveId).getFlgSended() == 1);
        assertEquals(0, db.getUnsentDrivingBehaviourCount(driveId));
        DriveHistory sent = firstDrive(false);
        assertEquals(driveId, sent.getDriveId());
        // The first history row is now the uploaded drive, no longer current and no longer local
        // only.
        assertFalse(sent.isLocalOnly());
    }

    /**
     * The drive summary counts each kind of event (maximum and average strength of accelerations
     * and brakings); a kind the app doesn't know and a crash's further fragments count nothing.
     * Bluetooth switched off drops the dongle; back on within the same-drive time, the drive goes on.
     */
    @Test
    public void eventsCountedInDriveSummary() {
        dongle.connect();
        // Pairs of event type and strength. Types 0 and 12 are unknown and are stored nowhere,
        // which leaves seven known events.
        int[][] events = {{1, 10}, {2, 20}, {3, 100}, {3, 140}, {4, 90}, {5, 70}, {6, 60}, {0, 50}, {12, 50}};
        for (int[] event : events) {
            dongle.drivingEvent(event[0], event[1]);
        }
        // Two crash calls, of which only the first counts as an accident.
        dongle.crash(new byte[]{0x30, 0x05, 0x43, 5, 0, 80, 2});
        dongle.crash(new byte[]{0x30, 0x05, 0x43, 5, 1, 80, 2});
        shadowOf(Looper.getMainLooper()).idle();
        String driveId = app.getCurrentDriveId();
        DriveSummary summary = new SQLHelper(app).selectDriveSummaryByDriveId(driveId);
        assertEquals(1, summary.getStopCount());
        assertEquals(1, summary.getStartCount());
        assertEquals(2, summary.getAccelCount());
        assertEquals(140, summary.getAccelMax());
        // The average of the two type-3 strengths: (100 + 140) / 2 = 120.
        assertEquals(120.0, summary.getAccelAve(), 0.001);
        assertEquals(1, summary.getBrakeCount());
        assertEquals(90, summary.getBrakeMax());
        assertEquals(1, summary.getLeftCount());
        assertEquals(1, summary.getRightCount());
        assertEquals(1, summary.getAccidentCount());
        // drive start, seven events and the crash
        assertEquals(9, new SQLHelper(app).selectDrivingBehaviours(driveId, false).size());

        bluetooth(false);
        assertIcon(R.drawable.common_dongle_not_connected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        bluetooth(true);
        // Bluetooth back on reconnects the dongle, which shows the init icon.
        assertIcon(R.drawable.common_dongle_init);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // A two-minute gap keeps the drive, whereas three minutes disconnected ended it in
        // driveWithCrashIsRecordedAndSent.
        assertEquals(driveId, app.getCurrentDriveId());
    }
}
