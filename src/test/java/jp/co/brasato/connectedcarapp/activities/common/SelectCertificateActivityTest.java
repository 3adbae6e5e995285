/*
 * Logs in users with different certificate lists and checks the certificate selection screen.
 * user02 has two and picks the second as default, which is stored and opens my page on the
 * matching pager page. user01 has a stored default the server no longer lists, so an alert asks
 * for a new choice.
 */
package jp.co.brasato.connectedcarapp.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.main.MyPageActivity;
import jp.co.brasato.connectedcarapp.common.datastore.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class SelectCertificateActivityTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void aUserWithTwoPoliciesChoosesTheDefaultOne() throws Exception {
        SelectCertificateActivity select = driver.withServer().login("user02", "pass0002");
        ListView list = select.findViewById(R.id.activity_select_cert_list_view);
        assertEquals(2, list.getAdapter().getCount());
        // Confirm stays disabled until an item is chosen.
        assertFalse(select.findViewById(R.id.activity_select_cert_button_confirm).isEnabled());

        // Position 1, the second certificate, is chosen, and its number becomes both the default
        // and the record certificate.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        driver.click(R.id.activity_select_cert_button_confirm);

        MyPageActivity myPage = driver.next();
        AppInfo appInfo = new AppInfo(driver.app);
        assertEquals("100000000022", appInfo.getDefaultCertNumber());
        assertEquals("100000000022", appInfo.getRecordCertNumber());
        // My page opens on the pager page of the chosen certificate, index 1.
        assertEquals(1, ((ViewPager) myPage.findViewById(R.id.activity_my_page_pager)).getCurrentItem());
        assertTrue(select.isFinishing());
    }

    @Test
    public void aStoredDefaultNoLongerValidIsChosenAgainAfterAnAlert() throws Exception {
        // Stored before login, so the selection screen finds a default the server does not list.
        new AppInfo(driver.app).setDefaultCertNumber("100000000012");
        driver.withServer().login("user01", "pass0001");
        assertEquals("選択していた証券が無効になりました。ご利用になる証券を選び直してください。", driver.dialogMessage());
        // Only one certificate is listed for user01.
        assertEquals(1, ((ListView) driver.front().findViewById(R.id.activity_select_cert_list_view)).getAdapter().getCount());
    }
}
