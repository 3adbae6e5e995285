/*
 * Walks the first-run guide: leafing through its pager, confirming the permission dialog and
 * feeding the resulting permission request back to the activity. readAndAskForPermissions runs
 * twice on the same driver, first leaving the permissions refused and then granting them, and the
 * outcome differs only by what the app has actually been granted.
 */
package jp.co.brasato.connectedcarapp.activities.initialize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private final AppDriver driver = new AppDriver();

    /** Leafs to the last page, presses Next and OK in the permission dialog; returns the request made. */
    private PermissionsRequest readAndAskForPermissions() {
        GuideActivity guide = driver.start(GuideActivity.class);
        View next = guide.findViewById(R.id.activity_guide_button_next);
        ViewPager pager = guide.findViewById(R.id.activity_guide_pager);
        // Four page turns reach the fifth page, and Next stays hidden until then.
        for (int page = 0; page < 4; page++) {
            assertEquals(View.INVISIBLE, next.getVisibility());
            pager.setCurrentItem(page + 1);
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        driver.click(R.id.activity_guide_button_next);
        assertEquals(driver.app.getString(R.string.activity_guide_dialog_message), driver.dialogMessage());
        driver.pressDialog(R.id.button_dialog_positive);
        return shadowOf(guide).getLastRequestedPermission();
    }

    @Test
    public void theGuideAsksForPermissionsAndGoesToLoginOnlyWhenTheyAreGranted() {
        PermissionsRequest refused = readAndAskForPermissions();
        GuideActivity guide = driver.front();
        assertArrayEquals(CommonUtil.getPermissions(), refused.requestedPermissions);
        // The results array is empty in both rounds, so the outcome follows the permissions the
        // app holds. Here they are refused, which ends in a dialog that finishes the guide.
        guide.onRequestPermissionsResult(refused.requestCode, refused.requestedPermissions, new int[0]);
        assertEquals(driver.app.getString(R.string.activity_guide_finish_dialog_message), driver.dialogMessage());
        driver.pressDialog(R.id.button_dialog_positive);
        assertTrue(guide.isFinishing());

        PermissionsRequest granted = readAndAskForPermissions();
        shadowOf(driver.app).grantPermissions(granted.requestedPermissions);
        driver.<GuideActivity>front().onRequestPermissionsResult(granted.requestCode, granted.requestedPermissions, new int[0]);
        // Granting marks the guide as read before the login screen starts.
        assertTrue(((ConnectedCarApplication) driver.app).getAppInfo().isGuideRead());
        assertTrue(driver.next() instanceof LoginActivity);
    }
}
