/*
 * Checks the my-page screen after a login: the policy cards, each policy's notices shown once, the
 * default card, the policy detail page and a card picture picked through the document picker. The
 * nested Pictures provider answers the picker's content URI from the app's cache. shownWith counts
 * the notices shown, and tap clicks a view with raw touch events.
 */
package jp.co.brasato.connectedcarapp.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.common.datastore.AppInfo;
import jp.co.brasato.connectedcarapp.common.datastore.LoginInfo;

@RunWith(RobolectricTestRunner.class)
public class MyPageActivityTest {

    /**
     * A notice that belongs to the first policy only, used to see when that policy's notices are
     * shown.
     */
    private static final String NOTICE_OF_THE_FIRST = "運転データはアプリの運転履歴からご覧いただけます。";

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void cardsNoticesOnceAndThePolicyDetailPage() throws Exception {
        // logged in without a valid policy, my page opens empty
        LoginInfo loginInfo = new LoginInfo(driver.app);
        // The tokens are stored before the screen starts, and the login after the start fills the
        // open screen with the server's data.
        loginInfo.setcToken("cToken");
        loginInfo.setlToken("lToken");
        driver.start(MyPageActivity.class);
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
        // A tap on the pager opens the certificate detail, which loads the page named by this
        // certificate number.
        tap(driver.front().findViewById(R.id.activity_my_page_pager));
        CertificateDetailActivity detail = driver.next();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        WebView page = detail.findViewById(R.id.activity_cert_detail_web_view);
        assertEquals("http://localhost:18080/page/policy/100000000011", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aStoredDefaultOpensMyPageOnItAndASwipeShowsTheNoticesOfThePolicyShown() throws Exception {
        // The stored default is the second policy, so the pager opens at item 1 and the first
        // policy's notices wait until its card is shown.
        new AppInfo(driver.app).setDefaultCertNumber("100000000022");
        MyPageActivity myPage = driver.withServer().login("user02", "pass0002");
        ViewPager pager = myPage.findViewById(R.id.activity_my_page_pager);
        assertEquals(1, pager.getCurrentItem());
        driver.settle();
        // After settling, no notice of the first policy may have shown while its card was off
        // screen.
        assertEquals(0, shownWith(NOTICE_OF_THE_FIRST));
        pager.setCurrentItem(0);
        assertEquals(NOTICE_OF_THE_FIRST, driver.dialogMessage());
    }

    /** Job 15: a picture picked for the card shown is stored for its policy and shows until 元に戻す. */
    @Test
    @Config(shadows = AppDriver.DeviceOs.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePickedForACardShowsUntilItIsReverted() throws Exception {
        new AppInfo(driver.app).setDefaultCertNumber("100000000022");
        MyPageActivity myPage = driver.withServer().login("user02", "pass0002");
        ImageView image = myPage.findViewById(R.id.activity_my_page_image_view);
        // Lets the card's default image load before it is kept for comparison.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap byDefault = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // A 40x30 white JPEG in the cache is what the picker returns. sameAs below compares every
        // pixel, so the stored and shown images must decode to exactly this picture.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888, false);
        picture.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(new File(driver.app.getCacheDir(), "picked.jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers Pictures under the authority "pictures", so the content URI below is served
        // from the cache.
        Robolectric.setupContentProvider(Pictures.class, "pictures");

        driver.click(R.id.activity_my_page_camera_button);
        Intent picker = shadowOf(myPage).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Hands the screen the picker's answer as if the user had chosen the file.
        shadowOf(myPage).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/picked.jpg")));
        // The picture is copied to image/<certificate number>.jpg in the app's files, and the map
        // holds that one entry, for the policy shown.
        File stored = new File(driver.app.getFilesDir(), "image/100000000022.jpg");
        assertEquals(Map.of("100000000022", stored.getPath()), new AppInfo(driver.app).getImagePathMap());
        assertTrue(BitmapFactory.decodeFile(stored.getPath()).sameAs(picture));
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(picture));

        // A second camera press offers 元に戻す as the negative button; pressing it empties the map
        // and brings back the default image.
        driver.click(R.id.activity_my_page_camera_button);
        assertEquals("元に戻す", ((TextView) driver.dialog().findViewById(R.id.button_dialog_negative)).getText().toString());
        driver.pressDialog(R.id.button_dialog_negative);
        assertEquals(Map.of(), new AppInfo(driver.app).getImagePathMap());
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(byDefault));
    }

    /** The picker's side: a content Uri of it opens the file of that name in the app's cache. */
    public static class Pictures extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // query, insert, delete and update answer with null or zero: no cursor, no new row and
            // nothing changed.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static long shownWith(String message) {
        // Counts the shown dialogs whose message view holds exactly the given text; the null check
        // skips dialogs that have no such view.
        return ShadowDialog.getShownDialogs().stream().map(dialog -> (TextView) dialog.findViewById(R.id.textView_dialog_message))
                .filter(text -> text != null && message.contentEquals(text.getText())).count();
    }

    private static void tap(View view) {
        // A down and an up at the same point, 50 ms apart, give the view a tap with no drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
