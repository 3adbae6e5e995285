/*
 * Exercises SQLHelper's drive summary and driving behaviour tables. Rows go in through summary and
 * behaviour and come back by policy number, drive id and event type. They then move from unsent to
 * sent. SplashActivity's start-up tidies them: it closes a last drive left open and deletes old
 * drives. Every timestamp is a yyyyMMddHHmmss string counted back from now, so the ages under test
 * are relative to the run.
 */
package jp.co.brasato.connectedcarapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.activities.initialize.SplashActivity;
import jp.co.brasato.connectedcarapp.common.dto.DriveSummary;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;

@RunWith(RobolectricTestRunner.class)
public class SQLHelperTest {

    /**
     * Milliseconds, so offsets add directly to now.
     */
    private static final long MINUTE = 60000, DAY = 24 * 60 * MINUTE;
    private final AppDriver driver = new AppDriver();
    /**
     * The same format SQLHelper hands back, so stored and expected timestamps compare as plain
     * strings.
     */
    private final SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
    private final long now = System.currentTimeMillis();
    private SQLHelper db;

    @Before
    public void setUp() {
        db = new SQLHelper(driver.app);
    }

    @Test
    public void drivesAndBehavioursAreStoredReadAndMarkedSent() {
        summary("ENDED", "100000000011", now - 30 * MINUTE, now - 5 * MINUTE);
        summary("OTHER", "100000000021", now - 30 * MINUTE, now);
        behaviour("ENDED", now - 30 * MINUTE, DrivingEventType.DRIVE_START, 0);
        behaviour("ENDED", now - 20 * MINUTE, DrivingEventType.BRAKING, 120);
        behaviour("ENDED", now - 10 * MINUTE, DrivingEventType.BRAKING, 140);
        behaviour("ENDED", now - 5 * MINUTE, DrivingEventType.DRIVE_END, 0);
        behaviour("DRIVING", now - MINUTE, DrivingEventType.DRIVE_START, 0);

        // Selected by policy number: OTHER is on another policy and is left out.
        List<DriveSummary> drives = db.selectDriveSummary("100000000011");
        assertEquals(1, drives.size());
        assertEquals("ENDED", drives.get(0).getDriveId());
        assertEquals(stamp.format(now - 5 * MINUTE), drives.get(0).getEndTimestamp());
        assertEquals(12.5, drives.get(0).getTotalDistance(), 0);
        assertEquals("1000000001", db.selectDriveSummaryByDriveId("ENDED").getCustomerNo());
        // An unknown id gives an empty DriveSummary with a null id, not null.
        assertNull(db.selectDriveSummaryByDriveId("NONE").getDriveId());

        ArrayList<DrivingBehaviour> rows = db.selectDrivingBehaviours("ENDED", false);
        assertEquals(4, rows.size());
        // Rows come back in time order, so index 1 is the first braking, from 20 minutes ago.
        assertEquals(stamp.format(now - 20 * MINUTE), rows.get(1).getDbT());
        assertEquals(DrivingEventType.BRAKING.getValue(), rows.get(1).getDbE());
        assertEquals(120, rows.get(1).getDbS());
        assertEquals(35.6, rows.get(1).getDbI(), 0);
        assertEquals(139.7, rows.get(1).getDbK(), 0);
        // The mean of the two braking strengths: (120 + 140) / 2 = 130.
        assertEquals(130.0, db.getDrivingBehaviourAverage("ENDED", DrivingEventType.BRAKING.getValue()), 0);
        // The newest row overall belongs to DRIVING, which is one minute old.
        assertEquals("DRIVING", db.selectLastDrivingBehaviour().getDriveId());

        // only an ended drive waits to be sent, until it is marked sent
        assertEquals(List.of("ENDED"), db.getDriveIdUnsentDrivingBehaviour());
        // The count covers all four ENDED rows, the start and end rows included.
        assertEquals(4, db.getUnsentDrivingBehaviourCount("ENDED"));
        db.updateDrivingBehaviourToSent("ENDED");
        // Behaviours and summary are flagged by separate calls; afterwards the unsent-only read
        // (true) is empty, while OTHER's flag stays 0.
        db.updateDriveSummaryToSent("ENDED");
        assertTrue(db.getDriveIdUnsentDrivingBehaviour().isEmpty());
        assertTrue(db.selectDrivingBehaviours("ENDED", true).isEmpty());
        assertEquals(1, db.selectDriveSummaryByDriveId("ENDED").getFlgSended());
        assertEquals(0, db.selectDriveSummaryByDriveId("OTHER").getFlgSended());
    }

    @Test
    public void startUpClosesAStaleLastDriveAndDeletesExpiredDrives() {
        summary("EXPIRED", "100000000011", now - 40 * DAY, now - 40 * DAY);
        behaviour("EXPIRED", now - 40 * DAY, DrivingEventType.DRIVE_END, 0);
        summary("KEPT", "100000000011", now - 31 * DAY, now - 31 * DAY);
        behaviour("KEPT", now - 31 * DAY, DrivingEventType.DRIVE_END, 0);
        behaviour("STALE", now - 10 * MINUTE, DrivingEventType.DRIVE_START, 0);
        behaviour("STALE", now - 5 * MINUTE, DrivingEventType.BRAKING, 120);

        // Start-up appends DRIVE_END to STALE, whose last row is five minutes old. It deletes
        // EXPIRED (40 days) with its rows while KEPT (31 days) stays, so the retention cutoff lies
        // between those ages.
        driver.start(SplashActivity.class);
        assertEquals(DrivingEventType.DRIVE_END.getValue(), lastEvent("STALE"));
        // The first row is still DRIVE_START: the closing row is added and none is replaced.
        assertEquals(DrivingEventType.DRIVE_START.getValue(), db.selectDrivingBehaviours("STALE", false).get(0).getDbE());
        assertNull(db.selectDriveSummaryByDriveId("EXPIRED").getDriveId());
        assertTrue(db.selectDrivingBehaviours("EXPIRED", false).isEmpty());
        assertEquals("KEPT", db.selectDriveSummaryByDriveId("KEPT").getDriveId());
        assertEquals(1, db.selectDrivingBehaviours("KEPT", false).size());

        // a last row within the same-drive threshold is the drive going on
        behaviour("GOING", now - MINUTE, DrivingEventType.BRAKING, 120);
        // GOING's one-minute-old row is left open where STALE's five-minute-old one was closed, so
        // the threshold lies between one and five minutes.
        driver.start(SplashActivity.class);
        assertEquals(DrivingEventType.BRAKING.getValue(), lastEvent("GOING"));
    }

    private int lastEvent(String driveId) {
        ArrayList<DrivingBehaviour> rows = db.selectDrivingBehaviours(driveId, false);
        return rows.get(rows.size() - 1).getDbE();
    }

    private void summary(String driveId, String policy, long begin, long end) {
        DriveSummary summary = new DriveSummary();
        summary.setDriveId(driveId);
        summary.setBeginTimestamp(stamp.format(begin));
        summary.setEndTimestamp(stamp.format(end));
        summary.setTotalDistance(12.5);
        summary.setCustomerNo("1000000001");
        summary.setCertNo(policy);
        db.insertDriveSummary(summary);
    }

    private void behaviour(String driveId, long time, DrivingEventType type, int strength) {
        // Every row shares one position, which reads back through getDbI and getDbK.
        DrivingBehaviour row = new DrivingBehaviour(stamp.format(time), type.getValue(), strength, 35.6, 139.7);
        row.setDriveId(driveId);
        db.insertDrivingBehaviours(row);
    }
}
