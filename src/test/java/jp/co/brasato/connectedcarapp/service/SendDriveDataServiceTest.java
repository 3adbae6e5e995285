/*
 * Checks that SendDriveDataService flags a drive and its behaviour rows as sent only when the
 * server accepts it. drive writes finished drives straight into SQLHelper, and sendAndWait runs
 * the service until it stops itself. Each drive's answer is read from the service's Timber log
 * through a planted tree. The first pass runs with the server closed, the second after the server
 * is started again and the user logs in anew.
 */
package jp.co.brasato.connectedcarapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.common.DrivingEventType;
import jp.co.brasato.connectedcarapp.common.SQLHelper;
import jp.co.brasato.connectedcarapp.common.dto.DriveSummary;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;

import timber.log.Timber;

/** SendDriveDataService marks a drive sent only when the server took it. */
@RunWith(RobolectricTestRunner.class)
public class SendDriveDataServiceTest {

    private AppDriver d;
    private SQLHelper db;
    /** The service's log of each drive's answer. */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    private final Timber.Tree log = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (message.contains("送信失敗") || message.contains("送信成功")) {
                // Keeps the text from the last "送信" onward, e.g. "送信成功：805", so the code after the
                // colon stays part of the answer.
                answers.add(message.substring(message.lastIndexOf("送信")));
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        d = new AppDriver().withServer();
        d.login("user01", "pass0001");
        db = new SQLHelper(d.app);
        // Timber's trees are global, so this one is uprooted in tearDown to keep it out of later
        // tests.
        Timber.plant(log);
    }

    @After
    public void tearDown() {
        Timber.uproot(log);
        d.close();
    }

    /** A finished drive on the policy, as the connection service records it. */
    private String drive(String id, String policy) {
        DriveSummary summary = new DriveSummary();
        summary.setDriveId(id);
        summary.setBeginTimestamp("20261201090000");
        summary.setEndTimestamp("20261201093000");
        summary.setDongleId("0A:1B:2C:3D:4E:5F");
        summary.setCustomerNo("1000000001");
        summary.setCertNo(policy);
        db.insertDriveSummary(summary);
        // Each drive gets two rows, start and end, which assertSent expects to be unsent until a
        // success.
        for (DrivingEventType type : new DrivingEventType[]{DrivingEventType.DRIVE_START, DrivingEventType.DRIVE_END}) {
            DrivingBehaviour behaviour = new DrivingBehaviour("20261201090000", type.getValue(), 0, 35.68, 139.76);
            behaviour.setDriveId(id);
            db.insertDrivingBehaviours(behaviour);
        }
        return id;
    }

    /** The service stops itself once each drive has its answer, not before. */
    private void sendAndWait(int answered) {
        SendDriveDataService service = Robolectric.buildService(SendDriveDataService.class).create().startCommand(0, 1).get();
        // Waits for stopSelf, then idles the main looper so posted log calls land. The count is
        // cumulative over the passes: 2, then 4.
        d.waitFor(() -> shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(answered, answers.size());
    }

    private void assertSent(String driveId, int sent) {
        assertEquals(sent, db.selectDriveSummaryByDriveId(driveId).getFlgSended());
        // A drive's two rows are flagged together with its summary, or neither is.
        assertEquals(sent == 1 ? 0 : 2, db.getUnsentDrivingBehaviourCount(driveId));
    }

    @Test
    public void sentOnlyWhenTheServerTakesIt() throws Exception {
        String own = drive("drive-own", "100000000011");
        // another holder's policy: the server refuses it
        String other = drive("drive-other", "100000000021");

        // the server can't be reached: nothing is marked
        d.close();
        sendAndWait(2);
        // One failure per drive, and nothing is flagged.
        assertEquals(Arrays.asList("送信失敗", "送信失敗"), answers);
        assertSent(own, 0);
        assertSent(other, 0);

        d.withServer();
        d.login("user01", "pass0001");
        sendAndWait(4);
        // containsAll because the two drives may be answered in either order. The refused drive's
        // line also carries "送信成功", with its code 805.
        assertTrue(answers.containsAll(Arrays.asList("送信成功：0", "送信成功：805")));
        assertSent(own, 1);
        assertSent(other, 0);
        // Only the refused drive is left to send.
        assertEquals(Arrays.asList(other), db.getDriveIdUnsentDrivingBehaviour());
    }
}
