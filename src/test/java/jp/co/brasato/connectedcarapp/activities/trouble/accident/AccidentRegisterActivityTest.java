/*
 * Exercises the accident report form from end to end. It covers each field's dialogs, validation
 * on confirm, the place picked on a map, a dongle crash that puts the menu into crash mode, and
 * the text conversion applied before sending. The helpers openReport, pickDateAndTime, choose and
 * press wrap the dialog steps each field needs, while the driver's click, next and back move
 * between screens. After sending, a test logs in again, opens the accident list and reads the
 * row's status page over HTTP, so it checks what the server stored rather than what the form
 * showed. tearDown destroys the dongle service if a test created one, then closes the driver.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.accident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bosch.phyd.sdk.Device;
import com.bosch.phyd.sdk.SdkConfiguration;
import com.bosch.phyd.sdk.SdkContext;
import com.bosch.phyd.sdk.SimulatedDongle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import jp.co.brasato.connectedcarapp.AppDriver;
import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleMenuActivity;
import jp.co.brasato.connectedcarapp.service.DongleConnectionService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.DeviceGeocoder.class)
public class AccidentRegisterActivityTest {

    private AppDriver d;

    /**
     * Only the crash test sets this; in the other tests it stays null, and tearDown checks for
     * that.
     */
    private ServiceController<DongleConnectionService> service;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver().withServer();
        d.login("user01", "pass0001");
    }

    @After
    public void tearDown() {
        if (service != null) {
            // destroy runs the service's onDestroy, so the service ends before the driver closes.
            service.destroy();
        }
        d.close();
    }

    /**
     * Job 11: date, time, place on the map, kinds, injured and driver; refused while the phone
     * number is partly given, then accepted and in the accident list after the next login.
     */
    @Test
    public void reportRefusedWithAPartPhoneNumberThenAcceptedAndListed() throws IOException {
        d.start(TroubleMenuActivity.class);
        openReport();
        // Confirm stays disabled until the required fields are set; later the test sees it enabled
        // once the date and the type are chosen.
        assertFalse(d.front().findViewById(R.id.activity_accident_register_button_confirm).isEnabled());
        // 23:59 today is in the future only while the clock is earlier; the 23:58 bound leaves a
        // minute of margin. At 10:00, for example, picking 23:59 gives the future-date error,
        // while near midnight the check is skipped rather than failing.
        if (LocalTime.now().isBefore(LocalTime.of(23, 58))) {
            pickDateAndTime(23, 59);
            assertEquals("事故日時が未来日時になっています。", d.dialogMessage());
            d.pressDialog(R.id.button_dialog_positive);
            assertEquals("", d.text(R.id.activity_accident_register_date_text));
        }
        // the time is set after a rotation with its dialog open
        d.click(R.id.activity_accident_register_date_layout);
        // The date picker is accepted unchanged, so the day is today, and the time picker opens
        // next.
        press(d.dialog(), Dialog.BUTTON_POSITIVE);
        // Rotating while the time dialog is open checks that the form brings the dialog back, so a
        // TimePickerDialog is still found afterwards.
        d.recreate();
        TimePickerDialog time = (TimePickerDialog) d.dialog();
        time.updateTime(0, 5);
        press(time, Dialog.BUTTON_POSITIVE);
        // Uses the same pattern the form shows, so picking 0:05 reads today followed by " 00:05".
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        assertEquals(today + " 00:05", d.text(R.id.activity_accident_register_date_text));
        // choose taps item 1 of the type list and presses OK.
        choose(R.id.activity_accident_register_type_layout, 1);
        assertEquals("自動車対二輪車／軽四輪", d.text(R.id.activity_accident_register_type_text));
        // a tap that was cancelled is forgotten: OK without a tap keeps the type shown as chosen
        d.click(R.id.activity_accident_register_type_layout);
        AlertDialog types = (AlertDialog) d.dialog();
        shadowOf(types.getListView()).performItemClick(2);
        press(types, AlertDialog.BUTTON_NEGATIVE);
        d.click(R.id.activity_accident_register_type_layout);
        press(d.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("自動車対二輪車／軽四輪", d.text(R.id.activity_accident_register_type_text));
        assertTrue(d.front().findViewById(R.id.activity_accident_register_button_confirm).isEnabled());
        // Item 0 of the situation list; this field is not asserted afterwards.
        choose(R.id.activity_accident_register_situation_layout, 0);

        // the place: a location fix and the geocoder's answer are the device's part
        Address address = new Address(Locale.JAPAN);
        address.setAdminArea("東京都");
        address.setAddressLine(0, "日本 東京都千代田区丸の内一丁目");
        d.pickPlace(R.id.activity_accident_register_location_layout, address);
        assertEquals("東京都", d.text(R.id.activity_accident_register_location_text_1));
        // The second text is the address line without its leading country word and space, while
        // the first text shows the admin area.
        assertEquals("東京都千代田区丸の内一丁目", d.text(R.id.activity_accident_register_location_text_2));

        d.click(R.id.activity_accident_register_victim_layout);
        AlertDialog victims = (AlertDialog) d.dialog();
        // Items 0 and 2 are both checked, and the form joins their labels with 、 in list order.
        shadowOf(victims.getListView()).performItemClick(0);
        shadowOf(victims.getListView()).performItemClick(2);
        press(victims, AlertDialog.BUTTON_POSITIVE);
        assertEquals("自車運転者、相手車運転者", d.text(R.id.activity_accident_register_victim_text));

        d.type(R.id.activity_accident_register_driver_name_text, "山田太郎");
        d.type(R.id.activity_accident_register_driver_zip_text, "1000001");
        // Only two of the three phone parts are filled, which confirm rejects with a dialog and
        // the inline error text.
        d.type(R.id.activity_accident_register_driver_telephone1_text, "090");
        d.type(R.id.activity_accident_register_driver_telephone2_text, "1234");
        d.type(R.id.activity_accident_register_memo_text, "交差点で追突");
        d.click(R.id.activity_accident_register_button_confirm);
        assertEquals(d.app.getString(R.string.common_dialog_phone_num_text_error_message), d.dialogMessage());
        d.pressDialog(R.id.button_dialog_positive);
        assertEquals(View.VISIBLE, d.front().findViewById(R.id.activity_accident_register_driver_telephone_error_text).getVisibility());

        d.type(R.id.activity_accident_register_driver_telephone3_text, "5678");
        // a kana field takes katakana only, on confirm as when it loses focus
        d.type(R.id.activity_accident_register_driver_prefectures_kana_text, "ＴＯＫＹＯ");
        d.click(R.id.activity_accident_register_button_confirm);
        assertEquals(d.app.getString(R.string.common_dialog_full_kana_error_message), d.dialogMessage());
        d.pressDialog(R.id.button_dialog_positive);
        d.type(R.id.activity_accident_register_driver_prefectures_kana_text, "トウキョウト");
        d.click(R.id.activity_accident_register_button_confirm);
        // All three phone parts are now filled, so this confirm hides the inline phone error.
        assertEquals(View.GONE, d.front().findViewById(R.id.activity_accident_register_driver_telephone_error_text).getVisibility());
        // This dialog is the send question; its positive button sends the report and leads to the
        // completion screen.
        d.pressDialog(R.id.button_dialog_positive);
        assertTrue(d.next() instanceof AccidentCompleteActivity);

        // the server adds it to the user's list, seen after the next login
        d.login("user01", "pass0001");
        d.start(AccidentListActivity.class);
        ListView list = d.front().findViewById(R.id.activity_trouble_accident_list_view);
        // Row 1 is the new report, as its date of today shows; row 0 is the earlier accident.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(today, ((TextView) row.findViewById(R.id.cell_accident_text_view_date)).getText().toString());
        assertEquals("100000000011", ((TextView) row.findViewById(R.id.cell_accident_text_view_cert_number)).getText().toString());
        // what the server took: the one policy's branch number, the place (its prefecture code), the map point ahead of the memo, full-width
        String page = statusPage(list, 1);
        // The page is the assertion message, so a failure shows what the server stored; for the
        // map point only the leading digits are pinned, and [０-９]* accepts any further full-width
        // digits.
        assertTrue(page, page.contains("<th>POL_NO_EDA</th><td>00</td>") && page.contains("<th>JIKO_BASHO_CD</th><td>25</td>") && page.contains("<td>東京都千代田区丸の内一丁目</td>")
                && Pattern.compile("<td>＜アプリ受付／地図緯度：３５．６８１[０-９]*／地図経度：１３９．７６７[０-９]*＞交差点で追突</td>").matcher(page).find());
    }

    /**
     * Job 10, crash mode: a crash the dongle reports brings the trouble menu up with the crash
     * texts; the crash's time and strength then lead the report's memo, once.
     */
    @Test
    public void crashOpensTheMenuInCrashModeAndLeadsTheMemo() throws IOException {
        // the service connects the first paired dongle (the SDK keeps its pairings for the run), Bluetooth on
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SdkContext.init(new SdkConfiguration(d.app, true));
        List<Device> paired = SdkContext.getInstance().getDeviceManager().getKnownDevices();
        // The dongle takes the MAC of the first known device if the SDK has one, or a fixed one
        // otherwise, so the service finds it in either case.
        SimulatedDongle dongle = new SimulatedDongle(paired.isEmpty() ? "0A:1B:2C:3D:4E:5F" : paired.get(0).getMacAddress());
        // create() runs onCreate, so the service is running before the dongle connects and reports
        // the crash.
        service = Robolectric.buildService(DongleConnectionService.class).create();
        dongle.connect();
        dongle.crash(new byte[]{0x30, 0x05, 0x43, 7, 0, 80, 2});
        // Nothing is clicked: the reported crash alone starts the menu, which next() then returns.
        TroubleMenuActivity menu = d.next();
        // The crash flag in the menu's intent is what switches its labels to texts 3 and 4.
        assertTrue(menu.getIntent().getBooleanExtra(TroubleMenuActivity.CRASHED_FLAG_NAME, false));
        assertEquals(d.app.getString(R.string.activity_trouble_menu_label_text_3), d.text(R.id.activity_trouble_menu_text_view_1));
        assertEquals(d.app.getString(R.string.activity_trouble_menu_label_text_4), d.text(R.id.activity_trouble_menu_text_view_2));

        AccidentRegisterActivity report = openReport();
        // Midnight today is never later than now, so no future-date error interrupts the report.
        pickDateAndTime(0, 0);
        choose(R.id.activity_accident_register_type_layout, 0);
        d.type(R.id.activity_accident_register_memo_text, "追突された");
        d.click(R.id.activity_accident_register_button_confirm);
        d.pressDialog(R.id.button_dialog_positive);
        d.next();
        // Sending clears the stored crash info, so a later report gets no crash prefix in its
        // memo.
        assertNull(report.getMyApp().getCrashInfo());
        d.login("user01", "pass0001");
        d.start(AccidentListActivity.class);
        String page = statusPage(d.front().findViewById(R.id.activity_trouble_accident_list_view), 1);
        // The crash time depends on when the test runs, so only its layout of full-width digits is
        // matched, while the strength is fixed.
        assertTrue(page, Pattern.compile("<td>＜アプリ受付／衝撃検知日時：[０-９]{4}／[０-９]{2}／[０-９]{2}　[０-９]{2}：[０-９]{2}：[０-９]{2}"
                + "／衝撃強度：８０＞追突された</td>").matcher(page).find());
    }

    /**
     * The place on the map: without the location permission the map starts on the place picked
     * before; after a rotation it still works; a lookup without an address (none, or no answer)
     * drops the one found before, so confirm backs out and the report keeps its place.
     */
    @Test
    public void placeWithoutPermissionAfterARotationAndWithoutAnAddress() {
        d.start(TroubleMenuActivity.class);
        openReport();
        Address address = new Address(Locale.JAPAN);
        address.setAdminArea("東京都");
        address.setAddressLine(0, "日本 東京都千代田区丸の内一丁目");
        d.pickPlace(R.id.activity_accident_register_location_layout, address);

        // Fine and coarse location are both denied, so the map screen has no location permission
        // at all.
        shadowOf(d.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        d.click(R.id.activity_accident_register_location_layout);
        // next() moves to the map screen the click started, so recreate rotates that screen rather
        // than the form.
        d.next();
        d.recreate();
        Address other = new Address(Locale.JAPAN);
        other.setAdminArea("大阪府");
        other.setAddressLine(0, "日本 大阪府大阪市北区梅田一丁目");
        AppDriver.DeviceGeocoder.answer = List.of(other);
        d.click(R.id.activity_trouble_location_button_set_pos);
        // The lookup's result shows asynchronously, so waitFor polls until the address text
        // matches.
        d.waitFor(() -> d.text(R.id.activity_trouble_location_address_text).equals("大阪府大阪市北区梅田一丁目"));
        // A null list and an empty list are the two answers without an address; each must show the
        // no-address text.
        for (List<Address> none : Arrays.asList(null, List.<Address>of())) {
            AppDriver.DeviceGeocoder.answer = none;
            d.click(R.id.activity_trouble_location_button_set_pos);
            // settle lets the lookup finish before the text is read; here there is no new address
            // to wait for.
            d.settle();
            assertEquals(d.app.getString(R.string.activity_service_location_text_4), d.text(R.id.activity_trouble_location_address_text));
        }
        d.click(R.id.activity_trouble_location_button_confirm);
        // With no address left, confirm returns RESULT_CANCELED, so the form keeps the place
        // picked first.
        assertEquals(Activity.RESULT_CANCELED, shadowOf((Activity) d.front()).getResultCode());
        d.back();
        assertEquals("東京都", d.text(R.id.activity_accident_register_location_text_1));
        assertEquals("東京都千代田区丸の内一丁目", d.text(R.id.activity_accident_register_location_text_2));
    }

    /** The report's texts go out full-width, without emoji. */
    @Test
    public void textsAreSentFullWidthWithoutEmoji() {
        // Half-width letters, digits, space, hyphen and katakana with a separate voiced mark
        // become full-width (ﾀﾞ becomes ダ), and the emoji's surrogate pair is removed entirely.
        assertEquals("山田　Ｔａｒｏ１２３－ヤマダ", AccidentRegisterActivity.transFullnDelEmoji("山田 Taro123-ﾔﾏﾀﾞ\uD83D\uDE00"));
        assertEquals("", AccidentRegisterActivity.transFullnDelEmoji(""));
        // null passes through as null, not as an empty string.
        assertNull(AccidentRegisterActivity.transFullnDelEmoji(null));
    }

    /** From the trouble menu in front: the accident button, then the report in the app. */
    private AccidentRegisterActivity openReport() {
        d.click(R.id.activity_trouble_menu_button_accident);
        d.pressDialog(R.id.button_dialog_negative);
        // next() returns the report form that the negative button started.
        return d.next();
    }

    /** Opens the row's status page and reads the page the server serves at its address. */
    private String statusPage(ListView list, int row) throws IOException {
        // The row argument is an adapter position; clicking it starts the detail screen.
        shadowOf(list).performItemClick(row);
        AccidentDetailActivity detail = d.next();
        String url = shadowOf((WebView) detail.findViewById(R.id.activity_accident_detail_web_view)).getLastLoadedUrl();
        // The page is fetched directly from the address the WebView was told to load and decoded
        // as UTF-8; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The date dialog is accepted unchanged, so the day is always today; only the hour and minute
     * are set.
     */
    private void pickDateAndTime(int hour, int minute) {
        d.click(R.id.activity_accident_register_date_layout);
        press(d.dialog(), Dialog.BUTTON_POSITIVE);
        TimePickerDialog time = (TimePickerDialog) d.dialog();
        time.updateTime(hour, minute);
        press(time, Dialog.BUTTON_POSITIVE);
    }

    /**
     * Taps one item of a list dialog, then presses OK.
     */
    private void choose(int layoutId, int item) {
        d.click(layoutId);
        AlertDialog dialog = (AlertDialog) d.dialog();
        shadowOf(dialog.getListView()).performItemClick(item);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** Presses a button of a platform or AppCompat alert dialog; their clicks go through the looper. */
    private static void press(Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        // Idling the main looper runs the work the click posted, so its result shows before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
