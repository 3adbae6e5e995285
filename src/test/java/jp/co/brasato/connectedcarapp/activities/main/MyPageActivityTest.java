package jp.co.brasato.connectedcarapp.activities.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.common.datastore.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class MyPageActivityTest {

    private static final String NOTICE_OF_THE_FIRST = "運転データはアプリの運転履歴からご覧いただけます。";

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void cardsNoticesOnceAndThePolicyDetailPage() throws Exception {
        driver.withServer().login("user01", "pass0001");
        assertEquals("プリウス", driver.text(R.id.fragment_card_text_view_car_name));
        assertEquals("品川300あ1234", driver.text(R.id.fragment_card_text_view_car_number));
        assertEquals("100000000011", driver.text(R.id.fragment_card_text_view_cert_number));
        assertEquals("2026/04/01", driver.text(R.id.fragment_card_text_view_cert_start));

        // the policy's two notices, one after another, each confirmed with OK
        assertEquals("12月29日から1月3日まで、お問い合わせ窓口の受付時間を短縮いたします。事故受付とロードサービスは24時間受け付けております。", driver.dialogMessage());
        driver.pressDialog(R.id.button_dialog_positive);
        assertEquals("運転データの送信が少ない場合は、車載機の接続をご確認ください。", driver.dialogMessage());
        driver.pressDialog(R.id.button_dialog_positive);

        // a later my page shows no notice; a tap on the card opens the page the server names
        int shown = ShadowDialog.getShownDialogs().size();
        driver.start(MyPageActivity.class);
        tap(driver.front().findViewById(R.id.activity_my_page_pager));
        CertificateDetailActivity detail = driver.next();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        WebView page = detail.findViewById(R.id.activity_cert_detail_web_view);
        assertEquals("http://localhost:18080/page/policy/100000000011", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aStoredDefaultOpensMyPageOnItAndASwipeShowsTheNoticesOfThePolicyShown() throws Exception {
        new AppInfo(driver.app).setDefaultCertNumber("100000000022");
        MyPageActivity myPage = driver.withServer().login("user02", "pass0002");
        ViewPager pager = myPage.findViewById(R.id.activity_my_page_pager);
        assertEquals(1, pager.getCurrentItem());
        driver.settle();
        assertEquals(0, shownWith(NOTICE_OF_THE_FIRST));
        pager.setCurrentItem(0);
        assertEquals(NOTICE_OF_THE_FIRST, driver.dialogMessage());
    }

    private static long shownWith(String message) {
        return ShadowDialog.getShownDialogs().stream().map(dialog -> (TextView) dialog.findViewById(R.id.textView_dialog_message))
                .filter(text -> text != null && message.contentEquals(text.getText())).count();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
