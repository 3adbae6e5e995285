/*
 * Drives the driving-history tab end to end against the driver's server. Drives are written
 * straight into the device database through SQLHelper, optionally uploaded by
 * SendDriveDataService, and then the screen is opened through the bottom navigation. openHistory,
 * recordDrives, drive and behaviour build that state. Every test relies on setUp having started
 * the server and logged in before the database helper is created. The assertions read the summary
 * pie charts, the paged list merged from server and device drives, and the detail screen with its
 * map route.
 */
package jp.co.brasato.connectedcarapp.activities.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.common.DrivingEventType;
import jp.co.brasato.connectedcarapp.common.SQLHelper;
import jp.co.brasato.connectedcarapp.common.dto.DriveHistory;
import jp.co.brasato.connectedcarapp.common.dto.DriveSummary;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;
import jp.co.brasato.connectedcarapp.fragment.MapViewFragment;
import jp.co.brasato.connectedcarapp.service.SendDriveDataService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrivingHistorySummaryActivityTest {

    /**
     * The certificate number every stored drive carries, and the polNo the registration link must
     * name.
     */
    private static final String POLICY = "100000000011";
    @Rule
    public final AppDriver driver = new AppDriver();
    private SQLHelper db;
    /**
     * Timestamps in this fourteen-digit form are written into both the summary rows and the
     * behaviour rows, so a drive's times agree across the two tables.
     */
    private final SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);

    @Before
    public void setUp() throws Exception {
        driver.withServer();
        driver.login("user01", "pass0001");
        db = new SQLHelper(driver.app);
    }

    @Test
    public void withoutDrivesTheChartIsEmptyAndTheDongleRegistrationIsOffered() {
        DrivingHistorySummaryActivity history = openHistory();
        // With nothing stored or sent, the screen asks about registration, shows a dash for the
        // value and gives the chart a zero slice.
        assertEquals("運転記録を取得するには車載器の登録が必要です。登録画面を開きますか？", driver.dialogMessage());
        assertEquals("-", driver.text(R.id.activity_driving_score_value_1));
        assertEquals(0f, ((PieChart) history.findViewById(R.id.activity_driving_score_chart_1)).getData().getDataSet().getEntryForIndex(0).getValue(), 0f);
        driver.pressDialog(R.id.button_dialog_positive);
        Intent form = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals(POLICY, form.getData().getQueryParameter("polNo"));
    }

    @Test
    public void driveNotOnTheServerIsListedWithinTheServersRangeAndOpensFromTheDevice() {
        // Worked case: the server gets D000 (2 h ago) and D001 (4 h ago). LOCAL-NEW, at 1 h, is
        // newer than both and is listed first. LOCAL-OLD, at 10 h, is older than the server's
        // oldest drive and is left out, so the list holds three drives with D001 last.
        recordDrives(2);
        drive("LOCAL-NEW", 1);
        drive("LOCAL-OLD", 10);
        DrivingHistorySummaryActivity history = openHistory();
        ListView list = history.findViewById(R.id.activity_driving_score_list_view);
        assertEquals(3, list.getAdapter().getCount());
        DriveHistory first = (DriveHistory) list.getAdapter().getItem(0);
        assertEquals("LOCAL-NEW", first.getDriveId());
        assertTrue(first.isLocalOnly());
        assertEquals("D001", ((DriveHistory) list.getAdapter().getItem(2)).getDriveId());

        // The local-only row opens its detail from device data, and the one braking stored by
        // drive shows as 1回.
        list.performItemClick(null, 0, 0);
        driver.next();
        assertEquals("1回", driver.text(R.id.cell_history_detail_text_view_break));
    }

    @Test
    public void chartPagedListAndADrivesDetailWithItsMap() {
        recordDrives(25);
        DrivingHistorySummaryActivity history = openHistory();

        // the server's summary: this policy braked in every drive, the average of the policies far less
        PieChart brakes = history.findViewById(R.id.activity_driving_score_chart_1);
        // Each of the 25 drives has one braking, so this policy's slice is full.
        assertEquals(100f, brakes.getData().getDataSet().getEntryForIndex(0).getValue(), 0f);
        assertEquals("25.0", driver.text(R.id.activity_driving_score_value_1));
        // Lets two seconds of main-looper work run before the charts are drawn to pixels below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PieChart average = history.findViewById(R.id.activity_driving_score_chart_2);
        // 180 degrees is the bottom of each ring; 36 degrees falls on a different part of the
        // average chart's ring and must show another colour.
        assertEquals(Color.RED, ringColour(brakes, 180));
        assertEquals(Color.WHITE, ringColour(average, 36));
        assertEquals(Color.rgb(60, 60, 60), ringColour(average, 180));

        // two scroll stops at the end before the next page answers load that page once
        ListView list = history.findViewById(R.id.activity_driving_score_list_view);
        // The first page holds 20 of the 25 drives sent.
        assertEquals(20, list.getAdapter().getCount());
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits for the second page, then settles, so that a duplicate load from the second idle
        // event would also have landed before the counts are read.
        driver.waitFor(() -> list.getAdapter().getCount() >= 25);
        driver.settle();
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((DriveHistory) list.getAdapter().getItem(i)).getDriveId());
        }
        // Both the count and the number of distinct IDs must be 25, which shows the two scroll
        // stops appended the second page once.
        assertEquals(25, list.getAdapter().getCount());
        assertEquals(25, shown.size());

        // a drive's detail, rotated: its counts and its route on the map
        list.performItemClick(null, 0, 0);
        driver.next();
        // Recreating the detail, as a rotation does, must keep its counts and its map.
        DrivingHistoryDetailActivity detail = driver.recreate();
        assertEquals("1回", driver.text(R.id.cell_history_detail_text_view_break));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MapViewFragment mapView = (MapViewFragment) detail.getSupportFragmentManager().findFragmentById(R.id.activity_driving_fragment_container);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapView.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        driver.waitFor(() -> map[0] != null && !map[0].getPolylines().isEmpty());
        // Three markers and a three-point polyline, one for each behaviour row written by drive.
        assertEquals(3, map[0].getMarkers().size());
        assertEquals(3, map[0].getPolylines().get(0).getPoints().size());
    }

    /** The colour the chart draws on the middle line of its ring, the given degrees clockwise from the top. */
    private static int ringColour(PieChart chart, double degrees) {
        // Draws the chart into a bitmap of its own size so that one pixel can be read back.
        Bitmap shot = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(shot));
        // Half the padded width, scaled by 0.975, is the distance from the centre to the sampled
        // point.
        double radius = (chart.getWidth() - chart.getPaddingLeft() - chart.getPaddingRight()) / 2.0 * 0.975;
        // Sine gives x and minus cosine gives y because screen y grows downwards, so 0 degrees is
        // the top and 90 the right. At 180 degrees x is the centre and y is the centre plus the
        // radius, the bottom of the ring.
        return shot.getPixel((int) (chart.getWidth() / 2.0 + radius * Math.sin(Math.toRadians(degrees))),
                (int) (chart.getHeight() / 2.0 - radius * Math.cos(Math.toRadians(degrees))));
    }

    /** Opens the history as its tab does, and lets its requests answer. */
    private DrivingHistorySummaryActivity openHistory() {
        ((BottomNavigationView) driver.front().findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.navigation_driving_history);
        // driver.next returns the activity that the tab selection started, and settle lets its
        // requests answer.
        DrivingHistorySummaryActivity history = driver.next();
        driver.settle();
        return history;
    }

    /** Drives of the policy, two hours apart, sent by the app's upload service. */
    private void recordDrives(int count) {
        for (int i = 0; i < count; i++) {
            // Drive i gets the ID D000, D001, and so on, and starts 2(i+1) hours ago, so D000 is
            // the newest; with 25 drives the oldest, D024, started 50 hours ago.
            drive(String.format(Locale.ROOT, "D%03d", i), 2 * (i + 1));
        }
        // One start of the upload service is expected to send every unsent drive. The wait below
        // returns only when the database reports none left unsent, so the server holds them all
        // before the screen asks.
        Robolectric.buildService(SendDriveDataService.class).create().startCommand(0, 1);
        driver.waitFor(() -> db.getDriveIdUnsentDrivingBehaviour().isEmpty());
    }

    /** A half-hour drive of the policy stored on the device: start, one hard braking, end. */
    private void drive(String id, int hoursAgo) {
        // The long literal keeps hoursAgo times an hour in long arithmetic; in int arithmetic,
        // 1000 hours would overflow.
        long begin = System.currentTimeMillis() - hoursAgo * 3600000L;
        DriveSummary summary = new DriveSummary();
        summary.setDriveId(id);
        summary.setBeginTimestamp(stamp.format(begin));
        // The end is 1800000 ms, half an hour, after the start, and the braking event below sits
        // ten minutes in.
        summary.setEndTimestamp(stamp.format(begin + 1800000));
        summary.setTotalDistance(12.34);
        summary.setBrakeCount(1);
        summary.setCertNo(POLICY);
        db.insertDriveSummary(summary);
        behaviour(id, begin, DrivingEventType.DRIVE_START, 0);
        behaviour(id, begin + 600000, DrivingEventType.BRAKING, 150);
        behaviour(id, begin + 1800000, DrivingEventType.DRIVE_END, 0);
    }

    private void behaviour(String driveId, long time, DrivingEventType type, int strength) {
        // The latitude moves by the time's remainder within the hour divided by 1e8, at most 0.036
        // degrees, so a drive's three events land on different points. For example, the braking
        // row is 600000/1e8 = 0.006 degrees north of the start unless an hour boundary falls
        // between them.
        DrivingBehaviour row = new DrivingBehaviour(stamp.format(time), type.getValue(), strength, 35.68 + time % 3600000 / 1e8, 139.77);
        row.setDriveId(driveId);
        db.insertDrivingBehaviours(row);
    }
}
