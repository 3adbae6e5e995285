/*
 * Runs an Android screen where the user records a car accident for one contract chosen earlier. It
 * collects the accident date and time, type, situation, location, injured parties and the driver's
 * details into a single RegisterAccidentTaskRequest and posts it as JSON. The policy number
 * arrives in the intent and is matched against the app's accident contract list. That contract
 * bounds the date picker and supplies the keys for a detail fetch that runs on the first onResume.
 * Pickers and dialogs write into requestParams as the user chooses, while driver text fields are
 * checked on focus loss and again when Confirm is pressed. Only after the confirm dialog does
 * doRegister copy the text fields in, build the memo and send the request; success clears the
 * stored crash info and opens the completion screen.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.accident;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ibm.icu.text.Transliterator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.EntryActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleLocationActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleMenuActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.dto.Keiyaku;
import jp.co.brasato.connectedcarapp.common.request.RegisterAccidentTaskRequest;
import jp.co.brasato.connectedcarapp.common.result.GetCertDetailTaskResult;
import jp.co.brasato.connectedcarapp.common.result.RegisterAccidentTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetCertDetailTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;
import jp.co.brasato.connectedcarapp.common.task.RegisterAccidentTask;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;
import jp.co.brasato.connectedcarapp.fragment.DatePickerFragment;
import jp.co.brasato.connectedcarapp.fragment.TimePickerFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 事故登録画面
 */
public class AccidentRegisterActivity extends EntryActivity
        implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    // 遷移定数
    private static final int REQUEST_CODE_ADDRESS = 32894; // 事故地入力からの戻り値
    /**
     * The two request codes only need to differ so onActivityResult can recognise the map result;
     * a return from the location settings screen matches no branch there, so the user taps the
     * location row again to reach the map.
     */
    private static final int REQUEST_GPS_SETTINGS = 32895; // GPS設定から戻り値

    // インテントのキー
    public static final String SELECTED_CERT_EDA_EXTRA_NAME_STR = "selCertEdaStr";
    /**
     * Keys under which the caller passes the policy number and its branch number; onCreate reads
     * both, and the policy number is expected to match a contract in the app's accident list
     * because the date bounds and detail fetch read that contract.
     */
    public static final String SELECTED_CERT_EXTRA_NAME_STR = "selectedCertStr";

    // 事故登録対象の契約情報
    private Keiyaku selectedKeiyaku;

    // 入力したデータ集
    private RegisterAccidentTaskRequest requestParams;

    // 選択した契約の番号
    private String selectedCertNo;
    /**
     * Branch number from the intent, copied next to the policy number into every request object
     * this class builds.
     */
    private String selectedCertNoEda;
    /**
     * The toolbar title and the three section headers are held only so onCreate can attach the
     * keyboard-hiding touch listeners to them.
     */
    private TextView toolbarTitle;
    private TextView troubleInfoHeader;
    private TextView personInAccidentHeader;
    private TextView otherInfoHeader;

    // 依頼情報項目ビュー(選択)
    private TextView aTypeText;
    /**
     * Labels shown in the type dialog; row i corresponds to values()[i] of the type code enum,
     * which is how a tapped row is turned into the code sent to the server.
     */
    private String[] accidentType1Items;
    /**
     * Working index while the type dialog is open; it is reset from the stored code each time the
     * dialog opens and is read by the OK handler.
     */
    private int accidentType1Selection;
    private TextView aSituText;
    private String[] accidentType2Items;
    private int accidentType2Selection;
    private TextView locationText1;
    private TextView locationText2;
    /**
     * Coordinates returned by the map screen; 0.0 in both means nothing was chosen, which the map
     * launch and the memo builder in doRegister both rely on.
     */
    private double selectedLatitude = 0.0;
    private double selectedLongitude = 0.0;
    private TextView aVictimText;

    // 依頼情報項目ビュー(日付)
    private TextView dateText;
    /**
     * Accident date as yyyyMMdd, held between the date picker and the time picker;
     * onSaveInstanceState stores it so a recreated activity can still finish the time step.
     */
    private String tempSelectedDateString;

    // 依頼情報項目ビュー(入力)
    private TextView driverBirthText;
    private EditText driverNameEdit;
    private TextView driverNameErrorText;
    private EditText driverZipEdit;
    private TextView driverZipErrorText;
    private EditText driverPrefEdit;
    private TextView driverPrefErrorText;
    private EditText driverCity1Edit;
    private TextView driverCity1ErrorText;
    private EditText driverCity2Edit;
    private TextView driverCity2ErrorText;
    private EditText driverBuildEdit;
    private TextView driverBuildErrorText;
    private EditText driverPrefKanaEdit;
    private TextView driverPrefKanaErrorText;
    private EditText driverCity1KanaEdit;
    private TextView driverCity1KanaErrorText;
    private EditText driverCity2KanaEdit;
    private TextView driverCity2KanaErrorText;
    private EditText driverBuildKanaEdit;
    private TextView driverBuildKanaErrorText;
    private EditText driverTel1Edit;
    private EditText driverTel2Edit;
    private EditText driverTel3Edit;
    private TextView driverTelErrorText;
    private EditText etcEdit;
    private TextView etcErrorText;

    // 依頼情報項目ビュー(その他)
    private boolean[] checkedItemsArray = {false, false, false, false, false, false, false,};

    // 操作ボタン
    private Button confirmButton;

    // 入力方法の分岐
    private boolean needTimeInput = true;

    // 入力可能の設定
    private boolean isValidDriverNameEdit = true;
    /**
     * Results of each field's last focus-loss check; every handler sets its flag to true first and
     * sets it to false only when one of its checks fails.
     */
    private boolean isValidDriverZipEdit = true;
    private boolean isValidDriverPrefEdit = true;
    private boolean isValidDriverCity1Edit = true;
    private boolean isValidDriverCity2Edit = true;
    private boolean isValidDriverBuildEdit = true;
    private boolean isValidDriverPrefKanaEdit = true;
    private boolean isValidDriverCity1KanaEdit = true;
    private boolean isValidDriverCity2KanaEdit = true;
    private boolean isValidDriverBuildKanaEdit = true;
    private boolean isValidDriverTel1Edit = true;
    private boolean isValidDriverTel2Edit = true;
    private boolean isValidDriverTel3Edit = true;
    private boolean isValidEtcEdit = true;

    private InputMethodManager inputMethodManager;

    // GPS無効ダイアログ表示中フラグ
    public boolean isShowingGpsTurnToOffDialog;

    /**
     * Makes the contract detail fetch in onResume happen on the first resume of this instance
     * only, not each time the screen comes back to the foreground.
     */
    private boolean isSetLoginInfo = false;

    /**
     * Builds the whole form: reads the intent, finds the contract, creates the initial request
     * object and attaches a listener to every row and field. Selection rows write into
     * requestParams as soon as a choice is confirmed. Text fields validate on focus loss, and the
     * Confirm button runs the full check before the confirm dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // アクティビティ - 基本処理
        super.onCreate(savedInstanceState);
        // 画面の再生成(画面回転など)で開き直した時間選択のため、選択した日付を戻す
        if (savedInstanceState != null) {
            // Only the pending date needs restoring; a time picker reopened after rotation calls
            // onTimeSet, which reads this field to know which day the time belongs to.
            tempSelectedDateString = savedInstanceState.getString("tempSelectedDateString");
        }
        // The layout has to be set before any findViewById call below, otherwise those lookups
        // return null.
        setActivityLayout(R.layout.activity_trouble_accident_register, R.string.activity_accident_register_text_title, true, true);
        enableTelButton();

        // エラーテキストビューをインスタンス化
        driverNameErrorText = findViewById(R.id.activity_accident_register_driver_name_error_text);
        driverZipErrorText = findViewById(R.id.activity_accident_register_driver_zip_error_text);
        driverPrefErrorText = findViewById(R.id.activity_accident_register_driver_prefectures_error_text);
        driverCity1ErrorText = findViewById(R.id.activity_accident_register_driver_city1_error_text);
        driverCity2ErrorText = findViewById(R.id.activity_accident_register_driver_city2_error_text);
        driverBuildErrorText = findViewById(R.id.activity_accident_register_driver_building_error_text);
        driverPrefKanaErrorText = findViewById(R.id.activity_accident_register_driver_prefectures_kana_error_text);
        driverCity1KanaErrorText = findViewById(R.id.activity_accident_register_driver_city1_kana_error_text);
        driverCity2KanaErrorText = findViewById(R.id.activity_accident_register_driver_city2_kana_error_text);
        driverBuildKanaErrorText = findViewById(R.id.activity_accident_register_driver_building_kana_error_text);
        driverTelErrorText = findViewById(R.id.activity_accident_register_driver_telephone_error_text);
        etcErrorText = findViewById(R.id.activity_accident_register_memo_error_text);

        // インテントを取り出し
        Intent passedIntent = getIntent();
        // Both extras may be absent; a null policy number is handled in onResume by closing the
        // screen.
        selectedCertNo = passedIntent.getStringExtra(SELECTED_CERT_EXTRA_NAME_STR);
        selectedCertNoEda = passedIntent.getStringExtra(SELECTED_CERT_EDA_EXTRA_NAME_STR);

        // 選択した証券番号と合致する契約情報を取り出す
        for (Keiyaku keiyaku : getMyApp().getAccidentCertList()) {
            // The loop does not break, so if several contracts share the number the last one wins;
            // selectedKeiyaku is later read by the date row, onDateSet and the detail fetch.
            if (selectedCertNo.equals(keiyaku.getkPolNo())) {
                selectedKeiyaku = keiyaku;
            }
        }

        // 依頼情報項目ビュー(選択)
        accidentType1Items = NetworkConst.API_REG_ACC_TYPE_CODE_I.getTextArray();
        // Label arrays taken from the enums so dialog row positions and code positions stay
        // aligned.
        accidentType2Items = NetworkConst.API_REG_ACC_TYPE_CODE_II.getTextArray();

        // 画面操作時のキーボード非表示
        toolbarTitle = findViewById(R.id.toolbar_title);
        troubleInfoHeader = findViewById(R.id.text_view_trouble_info);
        personInAccidentHeader = findViewById(R.id.text_view_person_in_accident);
        otherInfoHeader = findViewById(R.id.text_view_other_info);
        // Tapping the toolbar title or a section header hides the soft keyboard and requests focus
        // on the tapped view; when focus leaves a text field this way, that field's focus-change
        // validation below runs. Returning true consumes the touch so nothing else handles it.
        toolbarTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS hides the keyboard unless the user explicitly forced it open.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                v.requestFocus();

                return true;
            }
        });
        // Same keyboard-hiding behaviour as the toolbar title, for the accident information
        // header.
        troubleInfoHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                v.requestFocus();

                return true;
            }
        });
        // Same keyboard-hiding behaviour, for the header above the injured-party and driver
        // section.
        personInAccidentHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                v.requestFocus();

                return true;
            }
        });
        // Same keyboard-hiding behaviour, for the header above the other-information section.
        otherInfoHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                v.requestFocus();

                return true;
            }
        });

        // 運転者情報の変数を初期化
        requestParams = new RegisterAccidentTaskRequest();
        // This first request object carries only the customer, policy and branch numbers; the
        // detail callback later replaces it with a fresh one holding the same three values.
        requestParams.setCustNo(getMyApp().getLoginInfo().getCustomerNo());
        requestParams.setPolNo(selectedCertNo);
        requestParams.setPolNoEda(selectedCertNoEda);

        // ビューの取り出し・設定
        // ■事故情報
        // 事故日時
        dateText = findViewById(R.id.activity_accident_register_date_text);
        // Opens the accident date picker with bounds from the contract: the earliest selectable
        // day is the contract start date, and the latest is chosen from the contract status and
        // then capped at today.
        findViewById(R.id.activity_accident_register_date_layout).setOnClickListener(v -> {
            // Marks this as the accident flow so onDateSet goes on to the time picker.
            needTimeInput = true;
            String certStatus = selectedKeiyaku.getkKeiJokyoSts();
            Calendar calendar = Calendar.getInstance(Locale.JAPAN);
            Date minDate = CommonUtil.getDateFromString(selectedKeiyaku.getkShikiYmd(), "yyyyMMdd");
            Date maxDate;
            // The status code is compared as a string; any value other than "02", including null,
            // takes the expiry-date branch.
            if ("02".equals(certStatus)) {
                // 契約状況が02の場合
                // 異動発生日
                maxDate = CommonUtil.getDateFromString(selectedKeiyaku.getkIdoHasseiYmd(), "yyyyMMdd");
            } else {
                // 満期日
                maxDate = CommonUtil.getDateFromString(selectedKeiyaku.getkShukiDate(), "yyyyMMdd");
            }
            Date nowDate = calendar.getTime();
            // 未来日付を選択できないよう、当日日付で制約かける
            if (!maxDate.before(nowDate)) {
                maxDate = nowDate;
            }
            // The fragment takes epoch milliseconds, and its result comes back through this
            // activity's onDateSet.
            DatePickerFragment newFragment = new DatePickerFragment(minDate.getTime(), maxDate.getTime());
            newFragment.show(getSupportFragmentManager(), "datePicker");
        });
        // 事故の形態
        aTypeText = findViewById(R.id.activity_accident_register_type_text);
        findViewById(R.id.activity_accident_register_type_layout).setOnClickListener(v -> {
            // Pre-selects the radio item matching the stored code, and the OK handler reads
            // accidentType1Selection, which starts there and follows each item tap. Pressing OK
            // without tapping keeps the pre-selected item.
            int selection = NetworkConst.API_REG_ACC_TYPE_CODE_I.getCodePosition(requestParams.getJikoRuikei1Cd());
            accidentType1Selection = selection;
            showRadioButtonDialog(
                    "事故の形態を選択してください",
                    accidentType1Items,
                    selection,
                    (dialogInterface, i) -> accidentType1Selection = i,
                    (dialogInterface, i) -> {
                        aTypeText.setText(accidentType1Items[accidentType1Selection]);
                        // Converts the confirmed row back to a code via the enum's ordinal
                        // position, then rechecks whether Confirm can be enabled, since the type
                        // is one of the two values that control it.
                        requestParams.setJikoRuikei1Cd(NetworkConst.API_REG_ACC_TYPE_CODE_I.values()[accidentType1Selection].getCode());
                        setConfirmButtonEnable();
                        dialogInterface.dismiss();
                    }, null);
        });
        // 事故の状況
        aSituText = findViewById(R.id.activity_accident_register_situation_text);
        findViewById(R.id.activity_accident_register_situation_layout).setOnClickListener(v -> {
            // Works like the type dialog, but confirming a situation does not call
            // setConfirmButtonEnable, because the situation is not one of the values that gate the
            // Confirm button.
            int selection = NetworkConst.API_REG_ACC_TYPE_CODE_II.getCodePosition(requestParams.getJikoRuikei2Cd());
            accidentType2Selection = selection;
            showRadioButtonDialog(
                    "事故の状況を選択してください",
                    accidentType2Items,
                    selection,
                    (dialogInterface, i) -> accidentType2Selection = i,
                    (dialogInterface, i) -> {
                        aSituText.setText(accidentType2Items[accidentType2Selection]);
                        requestParams.setJikoRuikei2Cd(NetworkConst.API_REG_ACC_TYPE_CODE_II.values()[accidentType2Selection].getCode());
                        dialogInterface.dismiss();
                    }, null);
        });
        // 事故場所
        locationText1 = findViewById(R.id.activity_accident_register_location_text_1);
        locationText2 = findViewById(R.id.activity_accident_register_location_text_2);
        findViewById(R.id.activity_accident_register_location_layout).setOnClickListener(v -> {
            // With location services off, the GPS dialog is shown instead of the map; the map is
            // opened only when location is enabled at the moment of the tap.
            if (!CommonUtil.isLocationEnabled(getApplicationContext())) {
                // 画面：位置情報設定（通常設定・Tapマップ）
                showGpsOffDialog();
            } else {
                showTroubleMap();
            }
        });
        // 事故した人
        aVictimText = findViewById(R.id.activity_accident_register_victim_text);
        findViewById(R.id.activity_accident_register_victim_layout).setOnClickListener(v -> {
            // The multi-choice dialog starts from checkedItemsArray, so earlier ticks reappear the
            // next time it opens.
            showVictimCheckboxDialog();
        });
        // 運転者情報
        // 氏名
        driverNameEdit = findViewById(R.id.activity_accident_register_driver_name_text);
        // Pattern shared by the text fields below: on focus loss the flag is reset to true,
        // non-empty text is widened and stripped by transFullnDelEmoji, then the length limit is
        // checked (30 characters here). Only a passing field has its background and error text
        // cleared, so a failing field keeps the error state the check left.
        driverNameEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverNameEdit = true;
                String tempSetStr = driverNameEdit.getText().toString();
                if ((tempSetStr != null) && (tempSetStr.length() > 0)) {
                    // Writing the converted text back means the length check and the value later
                    // sent both use the converted form.
                    driverNameEdit.setText(transFullnDelEmoji(tempSetStr));
                }
                if (!checkLength(driverNameEdit, 30, driverNameErrorText)) {
                    isValidDriverNameEdit = false;
                }
                if (isValidDriverNameEdit) {
                    driverNameEdit.setBackgroundColor(Color.TRANSPARENT);
                    driverNameErrorText.setVisibility(View.GONE);
                }
            }
        });
        // 生年月日
        driverBirthText = findViewById(R.id.activity_accident_register_driver_birth_text);
        findViewById(R.id.activity_accident_register_driver_birth_layout).setOnClickListener(v -> {
            // Tells onDateSet not to open the time picker; the birth date uses its own
            // MaterialDatePicker callback below.
            needTimeInput = false;
            // With no stored birth date, the picker opens on the year 2000 default.
            String birthDate = requestParams.getDrvInfoBirthYmd() != "" ? requestParams.getDrvInfoBirthYmd() : "20000101";
            MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // MaterialDatePicker selections are UTC midnights, so the stored date is parsed in UTC
            // to land on the same calendar day.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                calendar.setTime(sdf.parse(birthDate));
            } catch (ParseException e) {
                // On a parse failure the calendar keeps the current time, so the picker opens on
                // today instead of crashing.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            builder.setSelection(calendar.getTimeInMillis());
            builder.setTitleText("生年月日の選択");
            builder.setTheme(R.style.MaterialTheme);
            CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
            List<CalendarConstraints.DateValidator> validators = new ArrayList<>();
            Calendar todaysCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            todaysCalendar.setTimeInMillis(MaterialDatePicker.todayInUtcMilliseconds());
            // The backward validator allows only days before today's UTC midnight, which excludes
            // today and every future day.
            validators.add(DateValidatorPointBackward.before(todaysCalendar.getTimeInMillis()));
            constraintsBuilder.setValidator(CompositeDateValidator.anyOf(validators));
            builder.setCalendarConstraints(constraintsBuilder.build());
            MaterialDatePicker materialDatePicker = builder.build();
            materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                @Override
                public void onPositiveButtonClick(Object selection) {
                    Calendar calendar = Calendar.getInstance();
                    // The selection is a UTC-midnight millisecond value, and formatting it with a
                    // UTC formatter gives back the exact day that was tapped, whatever the device
                    // time zone is.
                    calendar.setTimeInMillis((Long) materialDatePicker.getSelection());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String tempBirth = sdf.format(calendar.getTime());
                    requestParams.setDrvInfoBirthYmd(tempBirth);
                    // Stored as yyyyMMdd for the request, shown as yyyy/MM/dd.
                    String birthDateStr = CommonUtil.getStringFromDate(tempBirth, "yyyyMMdd", "yyyy/MM/dd");
                    driverBirthText.setText(birthDateStr);
                }
            });
            materialDatePicker.show(getSupportFragmentManager(), "DATE_PICKER");
        });
        // The birth row is hidden right after being wired, so its picker cannot be reached while
        // it stays GONE.
        findViewById(R.id.activity_accident_register_driver_birth_layout).setVisibility(View.GONE);
        // 住所-郵便番号
        driverZipEdit = findViewById(R.id.activity_accident_register_driver_zip_text);
        // The postcode must be exactly 7 characters and then half-width digits; the digit check
        // runs only if the length passes, so at most one of the two errors is raised.
        driverZipEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverZipEdit = true;
                if (!checkLengthEqual(driverZipEdit, 7, driverZipErrorText)) {
                    isValidDriverZipEdit = false;
                } else {
                    if (!checkHalfNumeric(driverZipEdit, driverZipErrorText)) {
                        isValidDriverZipEdit = false;
                    }
                }
                if (isValidDriverZipEdit) {
                    driverZipEdit.setBackgroundColor(Color.TRANSPARENT);
                    driverZipErrorText.setVisibility(View.GONE);
                }
            }
        });
        // 住所-都道府県
        driverPrefEdit = findViewById(R.id.activity_accident_register_driver_prefectures_text);
        // Same pattern as the name field with a 15-character limit.
        driverPrefEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverPrefEdit = true;
                String tempSetStr = driverPrefEdit.getText().toString();
                if ((tempSetStr != null) && (tempSetStr.length() > 0)) {
                    driverPrefEdit.setText(transFullnDelEmoji(tempSetStr));
                }
                if (!checkLength(driverPrefEdit, 15, driverPrefErrorText)) {
                    isValidDriverPrefEdit = false;
                }
                if (isValidDriverPrefEdit) {
                    driverPrefEdit.setBackgroundColor(Color.TRANSPARENT);
                    driverPrefErrorText.setVisibility(View.GONE);
                }
            }
        });
        // 住所-市区
        driverCity1Edit = findViewById(R.id.activity_accident_register_driver_city1_text);
        // Same pattern with a 50-character limit.
        driverCity1Edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverCity1Edit = true;
                String tempSetStr = driverCity1Edit.getText().toString();
                if ((tempSetStr != null) && (tempSetStr.length() > 0)) {
                    driverCity1Edit.setText(transFullnDelEmoji(tempSetStr));
                }
                if (!checkLength(driverCity1Edit, 50, driverCity1ErrorText)) {
                    isValidDriverCity1Edit = false;
                }
                if (isValidDriverCity1Edit) {
                    driverCity1Edit.setBackgroundColor(Color.TRANSPARENT);
                    driverCity1ErrorText.setVisibility(View.GONE);
                }
            }
        });
        // 住所-町村大字
        driverCity2Edit = findViewById(R.id.activity_accident_register_driver_city2_text);
        // Same pattern with a 50-character limit.
        driverCity2Edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverCity2Edit = true;
                String tempSetStr = driverCity2Edit.getText().toString();
                if ((tempSetStr != null) && (tempSetStr.length() > 0)) {
                    driverCity2Edit.setText(transFullnDelEmoji(tempSetStr));
                }
                if (!checkLength(driverCity2Edit, 50, driverCity2ErrorText)) {
                    isValidDriverCity2Edit = false;
                }
                if (isValidDriverCity2Edit) {
                    driverCity2Edit.setBackgroundColor(Color.TRANSPARENT);
                    driverCity2ErrorText.setVisibility(View.GONE);
                }
            }
        });
        // 住所-建物等
        driverBuildEdit = findViewById(R.id.activity_accident_register_driver_building_text);
        // Same pattern with a 150-character limit.
        driverBuildEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverBuildEdit = true;
                String tempSetStr = driverBuildEdit.getText().toString();
                if ((tempSetStr != null) && (tempSetStr.length() > 0)) {
                    driverBuildEdit.setText(transFullnDelEmoji(tempSetStr));
                }
                if (!checkLength(driverBuildEdit, 150, driverBuildErrorText)) {
                    isValidDriverBuildEdit = false;
                }
                if (isValidDriverBuildEdit) {
                    driverBuildEdit.setBackgroundColor(Color.TRANSPARENT);
                    driverBuildErrorText.setVisibility(View.GONE);
                }
            }
        });
        // 住所-都道府県カナ
        driverPrefKanaEdit = findViewById(R.id.activity_accident_register_driver_prefectures_kana_text);
        // Kana fields add a second check: after conversion and the length limit, the text must
        // pass checkFullKana, and that check runs only if the length check passed.
        driverPrefKanaEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverPrefKanaEdit = true;
                String tempSetStr = driverPrefKanaEdit.getText().toString();
                if ((tempSetStr != null) && (tempSetStr.length() > 0)) {
                    driverPrefKanaEdit.setText(transFullnDelEmoji(tempSetStr));
                }
                if (!checkLength(driverPrefKanaEdit, 15, driverPrefKanaErrorText)) {
                    isValidDriverPrefKanaEdit = false;
                }
                if (isValidDriverPrefKanaEdit) {
                    if (!checkFullKana(driverPrefKanaEdit, driverPrefKanaErrorText)) {
                        isValidDriverPrefKanaEdit = false;
                    }
                }
                if (isValidDriverPrefKanaEdit) {
                    driverPrefKanaEdit.setBackgroundColor(Color.TRANSPARENT);
                    driverPrefKanaErrorText.setVisibility(View.GONE);
                }
            }
        });
        // 住所-市区カナ
        driverCity1KanaEdit = findViewById(R.id.activity_accident_register_driver_city1_kana_text);
        // Same as the prefecture kana field with a 50-character limit.
        driverCity1KanaEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverCity1KanaEdit = true;
                String tempSetStr = driverCity1KanaEdit.getText().toString();
                if ((tempSetStr != null) && (tempSetStr.length() > 0)) {
                    driverCity1KanaEdit.setText(transFullnDelEmoji(tempSetStr));
                }
                if (!checkLength(driverCity1KanaEdit, 50, driverCity1KanaErrorText)) {
                    isValidDriverCity1KanaEdit = false;
                }
                if (isValidDriverCity1KanaEdit) {
                    if (!checkFullKana(driverCity1KanaEdit, driverCity1KanaErrorText)) {
                        isValidDriverCity1KanaEdit = false;
                    }
                }
                if (isValidDriverCity1KanaEdit) {
                    driverCity1KanaEdit.setBackgroundColor(Color.TRANSPARENT);
                    driverCity1KanaErrorText.setVisibility(View.GONE);
                }
            }
        });
        // 住所-町村大字カナ
        driverCity2KanaEdit = findViewById(R.id.activity_accident_register_driver_city2_kana_text);
        // This field and the building kana field use checkFullText instead of checkFullKana for
        // the second check, which matches the choice made in checkValidEntry.
        driverCity2KanaEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverCity2KanaEdit = true;
                String tempSetStr = driverCity2KanaEdit.getText().toString();
                if ((tempSetStr != null) && (tempSetStr.length() > 0)) {
                    driverCity2KanaEdit.setText(transFullnDelEmoji(tempSetStr));
                }
                if (!checkLength(driverCity2KanaEdit, 50, driverCity2KanaErrorText)) {
                    isValidDriverCity2KanaEdit = false;
                }
                if (isValidDriverCity2KanaEdit) {
                    if (!checkFullText(driverCity2KanaEdit, driverCity2KanaErrorText)) {
                        isValidDriverCity2KanaEdit = false;
                    }
                }
                if (isValidDriverCity2KanaEdit) {
                    driverCity2KanaEdit.setBackgroundColor(Color.TRANSPARENT);
                    driverCity2KanaErrorText.setVisibility(View.GONE);
                }
            }
        });
        // 住所-建物等カナ
        driverBuildKanaEdit = findViewById(R.id.activity_accident_register_driver_building_kana_text);
        // Same as the town kana field with a 150-character limit.
        driverBuildKanaEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverBuildKanaEdit = true;
                String tempSetStr = driverBuildKanaEdit.getText().toString();
                if ((tempSetStr != null) && (tempSetStr.length() > 0)) {
                    driverBuildKanaEdit.setText(transFullnDelEmoji(tempSetStr));
                }
                if (!checkLength(driverBuildKanaEdit, 150, driverBuildKanaErrorText)) {
                    isValidDriverBuildKanaEdit = false;
                }
                if (isValidDriverBuildKanaEdit) {
                    if (!checkFullText(driverBuildKanaEdit, driverBuildKanaErrorText)) {
                        isValidDriverBuildKanaEdit = false;
                    }
                }
                if (isValidDriverBuildKanaEdit) {
                    driverBuildKanaEdit.setBackgroundColor(Color.TRANSPARENT);
                    driverBuildKanaErrorText.setVisibility(View.GONE);
                }
            }
        });
        // 電話番号
        driverTel1Edit = findViewById(R.id.activity_accident_register_driver_telephone1_text);
        // Phone number parts are not converted; each part is limited to 5, 4 and 4 characters and
        // must be half-width digits, and the digit check runs only after the length check passes.
        driverTel1Edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverTel1Edit = true;
                if (!checkLength(driverTel1Edit, 5, driverTelErrorText)) {
                    isValidDriverTel1Edit = false;
                } else {
                    if (!checkHalfNumeric(driverTel1Edit, driverTelErrorText)) {
                        isValidDriverTel1Edit = false;
                    }
                }
                if (isValidDriverTel1Edit) {
                    driverTel1Edit.setBackgroundColor(Color.TRANSPARENT);
                    // All three parts share driverTelErrorText, so a passing part hides the
                    // message no matter which part raised it.
                    driverTelErrorText.setVisibility(View.GONE);
                }
            }
        });
        driverTel2Edit = findViewById(R.id.activity_accident_register_driver_telephone2_text);
        driverTel2Edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverTel2Edit = true;
                if (!checkLength(driverTel2Edit, 4, driverTelErrorText)) {
                    isValidDriverTel2Edit = false;
                } else {
                    if (!checkHalfNumeric(driverTel2Edit, driverTelErrorText)) {
                        isValidDriverTel2Edit = false;
                    }
                }
                if (isValidDriverTel2Edit) {
                    driverTel2Edit.setBackgroundColor(Color.TRANSPARENT);
                    driverTelErrorText.setVisibility(View.GONE);
                }
            } else {
                // フォーカスを掴んだ場合に、前の項目が空文字列ならば前の項目に戻る
                Log.d("jiko", "to get focus on tel2");
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                driverTel2Edit.setCursorVisible(true);
                // Example: with tel1 empty, tapping tel2 hides tel2's cursor, drops its focus, and
                // moves focus and the keyboard to tel1, so the parts are filled from left to
                // right.
                if (driverTel1Edit.getText().toString().length() == 0) {
                    driverTel2Edit.setCursorVisible(false);
                    driverTel2Edit.clearFocus();
                    driverTel1Edit.requestFocus();
                    inputMethodManager.showSoftInput(driverTel1Edit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        driverTel3Edit = findViewById(R.id.activity_accident_register_driver_telephone3_text);
        driverTel3Edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidDriverTel3Edit = true;
                if (!checkLength(driverTel3Edit, 4, driverTelErrorText)) {
                    isValidDriverTel3Edit = false;
                } else {
                    if (!checkHalfNumeric(driverTel3Edit, driverTelErrorText)) {
                        isValidDriverTel3Edit = false;
                    }
                }
                if (isValidDriverTel3Edit) {
                    driverTel3Edit.setBackgroundColor(Color.TRANSPARENT);
                    driverTelErrorText.setVisibility(View.GONE);
                }
            } else {
                // フォーカスを掴んだ場合に、前の項目が空文字列ならば前の項目に戻る
                Log.d("jiko", "to get focus on tel3");
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                driverTel3Edit.setCursorVisible(true);
                // Checks the earliest empty part first; with tel1 filled and tel2 empty, tapping
                // tel3 sends focus to tel2.
                if (driverTel1Edit.getText().toString().length() == 0) {
                    driverTel3Edit.setCursorVisible(false);
                    driverTel3Edit.clearFocus();
                    driverTel1Edit.requestFocus();
                    inputMethodManager.showSoftInput(driverTel1Edit, InputMethodManager.SHOW_IMPLICIT);
                } else if (driverTel2Edit.getText().toString().length() == 0) {
                    driverTel3Edit.setCursorVisible(false);
                    driverTel3Edit.clearFocus();
                    driverTel2Edit.requestFocus();
                    inputMethodManager.showSoftInput(driverTel2Edit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        // その他
        etcEdit = findViewById(R.id.activity_accident_register_memo_text);
        // The memo is only converted on focus loss; its 500-character limit is checked in
        // checkValidEntry.
        etcEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValidEtcEdit = true;
                String tempSetStr = etcEdit.getText().toString();
                if ((tempSetStr != null) && (tempSetStr.length() > 0)) {
                    etcEdit.setText(transFullnDelEmoji(tempSetStr));
                }
            }
        });
        // 確認ボタン
        confirmButton = findViewById(R.id.activity_accident_register_button_confirm);
        confirmButton.setOnClickListener(v -> {
            // All errors are cleared first, so any highlight or message left afterwards comes from
            // this pass of checkValidEntry, which stops at the first failing field.
            resetErrorViewStatus();
            if (checkValidEntry()) {
                showConfirmDialog();
            }
        });
        // 「戻る」ボタン
        Button backButton = toolbar.findViewById(R.id.toolbar_back_button);
        // The toolbar back button and the system back key both go through the same
        // leave-confirmation dialog.
        backButton.setOnClickListener(view -> showBackAlertDialog());
        // Starts with no GPS dialog marked as showing, so the first location tap while GPS is off
        // can open it.
        isShowingGpsTurnToOffDialog = false;
    }

    /**
     * Replaces the default back behaviour so the entered data is not dropped without confirmation.
     */
    @Override
    public void onBackPressed() {
        showBackAlertDialog();
    }

    /**
     * resetErrorViewStatusメソッド：　エラー項目のステータスを解除する
     */
    private void resetErrorViewStatus() {

        // Backgroundステータスを全てクリアする

        // 運転者情報のレイアウト
        // 氏名
        driverNameEdit.setBackgroundColor(Color.TRANSPARENT);
        // 生年月日
        driverBirthText.setBackgroundColor(Color.TRANSPARENT);
        // 住所-郵便番号
        driverZipEdit.setBackgroundColor(Color.TRANSPARENT);
        // 住所-都道府県
        driverPrefEdit.setBackgroundColor(Color.TRANSPARENT);
        // 住所-市区
        driverCity1Edit.setBackgroundColor(Color.TRANSPARENT);
        // 住所-町村大字
        driverCity2Edit.setBackgroundColor(Color.TRANSPARENT);
        // 住所-建物等
        driverBuildEdit.setBackgroundColor(Color.TRANSPARENT);
        // 住所-都道府県カナ
        driverPrefKanaEdit.setBackgroundColor(Color.TRANSPARENT);
        // 住所-市区カナ
        driverCity1KanaEdit.setBackgroundColor(Color.TRANSPARENT);
        // 住所-町村大字カナ
        driverCity2KanaEdit.setBackgroundColor(Color.TRANSPARENT);
        // 住所-建物等カナ
        driverBuildKanaEdit.setBackgroundColor(Color.TRANSPARENT);
        // 電話番号
        driverTel1Edit.setBackgroundColor(Color.TRANSPARENT);
        // Each of the three phone parts can carry its own error background from the all-or-none
        // check, so all three are cleared.
        driverTel2Edit.setBackgroundColor(Color.TRANSPARENT);
        driverTel3Edit.setBackgroundColor(Color.TRANSPARENT);
        // メモ
        etcEdit.setBackgroundColor(Color.TRANSPARENT);

        // 全てのエラーメッセージ不可視
        driverNameErrorText.setVisibility(View.GONE);
        // Error texts are hidden separately from the backgrounds because the focus handlers and
        // the checks change them independently.
        driverZipErrorText.setVisibility(View.GONE);
        driverPrefErrorText.setVisibility(View.GONE);
        driverCity1ErrorText.setVisibility(View.GONE);
        driverCity2ErrorText.setVisibility(View.GONE);
        driverBuildErrorText.setVisibility(View.GONE);
        driverPrefKanaErrorText.setVisibility(View.GONE);
        driverCity1KanaErrorText.setVisibility(View.GONE);
        driverCity2KanaErrorText.setVisibility(View.GONE);
        driverBuildKanaErrorText.setVisibility(View.GONE);
        driverTelErrorText.setVisibility(View.GONE);
        etcErrorText.setVisibility(View.GONE);
    }

    /**
     * checkValidEntry メソッド：　入力されたデータの妥当性をチェックし、エラー出力もするメソッド
     */
    private boolean checkValidEntry() {

        // 事故日時のチェック
        if (dateText.getText() == null || dateText.getText().toString().length() <= 0) {
            // The date and type checks return false with no message; setConfirmButtonEnable keeps
            // Confirm disabled until both are set, so these act as guards.
            return false;
        }
        // 事故の形態のチェック
        if (requestParams.getJikoRuikei1Cd() == null) {
            // Only null is tested here, while setConfirmButtonEnable also rejects an empty code.
            return false;
        }


        // 氏名チェック
        String tempString = driverNameEdit.getText().toString();
        if ((tempString != null) && (tempString.length() > 0)) {
            // Text is converted before the length check so the limit applies to the string that
            // will actually be sent.
            driverNameEdit.setText(transFullnDelEmoji(tempString));
        }
        if (!checkLength(driverNameEdit, 30, driverNameErrorText)) {
            return false;
        }

        // 住所-郵便番号チェック
        if (!checkLengthEqual(driverZipEdit, 7, driverZipErrorText)) {
            return false;
        } else {
            if (!checkHalfNumeric(driverZipEdit, driverZipErrorText)) {
                return false;
            }
        }

        // 住所-都道府県チェック
        tempString = driverPrefEdit.getText().toString();
        if ((tempString != null) && (tempString.length() > 0)) {
            driverPrefEdit.setText(transFullnDelEmoji(tempString));
        }
        if (!checkLength(driverPrefEdit, 15, driverPrefErrorText)) {
            return false;
        }
        // 住所-市区チェック
        tempString = driverCity1Edit.getText().toString();
        if ((tempString != null) && (tempString.length() > 0)) {
            driverCity1Edit.setText(transFullnDelEmoji(tempString));
        }
        if (!checkLength(driverCity1Edit, 50, driverCity1ErrorText)) {
            return false;
        }
        // 住所-町村大字チェック
        tempString = driverCity2Edit.getText().toString();
        if ((tempString != null) && (tempString.length() > 0)) {
            driverCity2Edit.setText(transFullnDelEmoji(tempString));
        }
        if (!checkLength(driverCity2Edit, 50, driverCity2ErrorText)) {
            return false;
        }
        // 住所-建物等チェック
        tempString = driverBuildEdit.getText().toString();
        if ((tempString != null) && (tempString.length() > 0)) {
            driverBuildEdit.setText(transFullnDelEmoji(tempString));
        }
        if (!checkLength(driverBuildEdit, 150, driverBuildErrorText)) {
            return false;
        }
        // 住所-都道府県カナ
        if (!checkLength(driverPrefKanaEdit, 15, driverPrefKanaErrorText)) {
            return false;
        }
        if (!checkFullKana(driverPrefKanaEdit, driverPrefKanaErrorText)) {
            return false;
        }
        // 住所-市区カナ
        if (!checkLength(driverCity1KanaEdit, 50, driverCity1KanaErrorText)) {
            return false;
        }
        if (!checkFullKana(driverCity1KanaEdit, driverCity1KanaErrorText)) {
            return false;
        }
        // 住所-町村大字カナ
        if (!checkLength(driverCity2KanaEdit, 50, driverCity2KanaErrorText)) {
            return false;
        }
        if (!checkFullText(driverCity2KanaEdit, driverCity2KanaErrorText)) {
            return false;
        }
        // 住所-建物等カナ
        if (!checkLength(driverBuildKanaEdit, 150, driverBuildKanaErrorText)) {
            return false;
        }
        if (!checkFullText(driverBuildKanaEdit, driverBuildKanaErrorText)) {
            return false;
        }
        // 電話番号のチェック
        if (!checkLength(driverTel1Edit, 5, driverTelErrorText)) {
            return false;
        } else {
            if (!checkHalfNumeric(driverTel1Edit, driverTelErrorText)) {
                return false;
            }
        }
        if (!checkLength(driverTel2Edit, 4, driverTelErrorText)) {
            return false;
        } else {
            if (!checkHalfNumeric(driverTel2Edit, driverTelErrorText)) {
                return false;
            }
        }
        if (!checkLength(driverTel3Edit, 4, driverTelErrorText)) {
            return false;
        } else {
            if (!checkHalfNumeric(driverTel3Edit, driverTelErrorText)) {
                return false;
            }
        }
        // 電話番号は全て入力または全て未入力のみ許可
        String tel1String = driverTel1Edit.getText().toString();
        String tel2String = driverTel2Edit.getText().toString();
        String tel3String = driverTel3Edit.getText().toString();
        // Example: tel1 and tel2 filled with tel3 empty passes the outer test because one part is
        // empty, and the inner test because another is filled, so the dialog opens; when it is
        // closed, the first empty part, tel3 here, gets the error background.
        if (tel1String.length() == 0 || tel2String.length() == 0 || tel3String.length() == 0) {
            if (tel1String.length() != 0 || tel2String.length() != 0 || tel3String.length() != 0) {
                showAlertDialog(R.string.common_dialog_required_error_title,
                        R.string.common_dialog_phone_num_text_error_message,
                        R.string.common_dialog_button_close, new CustomDialogBuilder.DialogCallbacks() {
                            @Override
                            public void onPositivePressed() {
                                // The highlight is applied only after the user closes the dialog,
                                // and only the first empty part in left-to-right order is marked.
                                if (tel1String.length() == 0) {
                                    driverTel1Edit.setBackground(getDrawable(R.drawable.edittext_background_error));
                                } else if (tel2String.length() == 0) {
                                    driverTel2Edit.setBackground(getDrawable(R.drawable.edittext_background_error));
                                } else {
                                    driverTel3Edit.setBackground(getDrawable(R.drawable.edittext_background_error));
                                }
                            }

                            @Override
                            public void onNegativePressed() {
                            }
                        });
                // The same message is also placed under the phone fields so it stays visible after
                // the dialog closes.
                driverTelErrorText.setText(R.string.common_dialog_phone_num_text_error_message);
                driverTelErrorText.setVisibility(View.VISIBLE);
                return false;
            }
        }

        // メモのチェック
        tempString = etcEdit.getText().toString();
        if ((tempString != null) && (tempString.length() > 0)) {
            etcEdit.setText(transFullnDelEmoji(tempString));
        }
        if (!checkLength(etcEdit, 500, etcErrorText)) {
            return false;
        }

        // ここまで来れば、全て妥当な値となる
        return true;
    }

    /**
     * 「戻る」ボタン押下時のモーダルを表示するメソッド
     */
    private void showBackAlertDialog() {
        // The positive button leaves for the trouble menu; the negative button only closes the
        // dialog and keeps the form as it is.
        CustomDialogBuilder confirmDialogBuilder = new CustomDialogBuilder(this,
                R.string.activity_accident_register_back_alert_title,
                R.string.activity_accident_register_back_alert_message,
                R.string.common_dialog_button_ok, R.string.common_dialog_button_no);
        confirmDialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                Intent intent = new Intent(AccidentRegisterActivity.this, TroubleMenuActivity.class);
                // The menu is started with FLAG_ACTIVITY_NEW_TASK, and this screen finishes so
                // back navigation does not return to the half-filled form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNegativePressed() {
            }
        });
        confirmDialogBuilder.showDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set before the fetch so a later resume, for example after returning from the
        // map or settings, does not fetch again.
        if (!isSetLoginInfo) {
            isSetLoginInfo = true;

            // 契約詳細情報取得処理
            doGetCertDetailInfo();
        }

        // 契約が取得できない場合　画面を閉じる
        if (selectedCertNo == null) {
            // Runs on every resume, so a screen opened without a policy number closes itself.
            finish();
        }
    }

    /**
     * GPSが無効な場合に表示
     */
    private void showGpsOffDialog() {
        // The flag stops a second dialog from stacking on top when the location row is tapped
        // again while one is open; both buttons clear it.
        if (!isShowingGpsTurnToOffDialog) {
            isShowingGpsTurnToOffDialog = true;
            CustomDialogBuilder builder = new CustomDialogBuilder(this, R.string.common_dialog_alert_title,
                    R.string.common_dialog_gps_turn_to_off,
                    R.string.common_dialog_button_cancel, R.string.activity_settings_text_title);

            builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
                @Override
                public void onPositivePressed() {
                    // The positive button is labelled cancel here, so this path only closes the
                    // dialog.
                    isShowingGpsTurnToOffDialog = false;
                }

                @Override
                public void onNegativePressed() {
                    // The negative button opens the system location settings; no handling for this
                    // request code exists in onActivityResult.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUEST_GPS_SETTINGS);
                    isShowingGpsTurnToOffDialog = false;
                }
            });

            builder.showDialog(this);
        }
    }

    /**
     * showConfirmDialogメソッド：　登録確認用のダイアログを表示するメソッド
     */
    private void showConfirmDialog() {
        CustomDialogBuilder confirmDialogBuilder = new CustomDialogBuilder(this,
                R.string.activity_accident_register_confirm_alert_title,
                R.string.activity_accident_register_confirm_alert_message,
                R.string.common_dialog_button_confirm, R.string.common_dialog_button_cancel);
        confirmDialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                // Registration starts only after this second confirmation, and checkValidEntry has
                // already passed by the time the dialog appears.
                doRegister();
            }

            @Override
            public void onNegativePressed() {
            }
        });
        confirmDialogBuilder.showDialog(this);
    }

    /**
     * showTroubleMapメソッド：　トラブルマップを表示するメソッド
     */
    private void showTroubleMap() {
        // Opens the map in accident mode and waits for a result under REQUEST_CODE_ADDRESS.
        Intent intent = new Intent(this, TroubleLocationActivity.class);
        intent.putExtra(TroubleLocationActivity.PROCESS_FLAG_NAME, TroubleLocationActivity.PROCESS_FLAG_ACCIDENT);
        // The current coordinates are passed so the map can start from the last choice; 0.0 and
        // 0.0 are sent when nothing has been chosen yet.
        intent.putExtra("adrlat", selectedLatitude);
        intent.putExtra("adrlong", selectedLongitude);
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    /**
     * 契約詳細情報の取得
     **/
    private void doGetCertDetailInfo() {
        // Contract keys come from selectedKeiyaku and the login info; the change-date and
        // change-sequence values are sent as stored on the contract.
        Map<String, String> paramsAry = new HashMap<>();
        paramsAry.put("CUST_NO", getLoginInfo().getCustomerNo());
        paramsAry.put("POL_NO", selectedCertNo);
        paramsAry.put("MITSUMORI_NO", selectedKeiyaku.getkMitsumoriNo());
        paramsAry.put("IDO_HASSEI_YMD", selectedKeiyaku.getkIdoHasseiYmd());
        paramsAry.put("IDO_REN_NO", selectedKeiyaku.getkIdoRenNo());
        // The result comes back through certDetailCallback with the login tokens attached; the
        // detail data itself is not copied into this screen.
        new GetCertDetailTask(AccidentRegisterActivity.this,
                certDetailCallback,
                getLoginInfo().getcToken(),
                getLoginInfo().getlToken(),
                false).execute(paramsAry);
    }

    /**
     * Handles the contract detail response: an auth error returns with no further action, any
     * other error message closes the progress dialog and is shown, and success only rebuilds
     * requestParams.
     */
    OnCompleteCallBack<GetCertDetailTaskResult> certDetailCallback = new OnCompleteCallBack<GetCertDetailTaskResult>() {
        @Override
        public void onResult(GetCertDetailTaskResult data) {
            String errorMsg = doPostProcess(data);
            // The COREAUTHERROR marker returned from doPostProcess stops here without closing the
            // progress dialog or showing a message.
            if ("COREAUTHERROR".equals(errorMsg)) { // CoreAuthError対応
                return;
            }
            if (errorMsg != null && errorMsg.length() > 0) {
                dismissProgressDialog();
                showSimpleDialog(errorMsg);
                return;
            }

            // 運転者情報の変数を初期化
            requestParams = new RegisterAccidentTaskRequest();
            requestParams.setCustNo(getMyApp().getLoginInfo().getCustomerNo());
            requestParams.setPolNo(selectedCertNo);
            requestParams.setPolNoEda(selectedCertNoEda);

        }

        // Only the single-argument overload is used for this task; this one does nothing.
        @Override
        public void onResult(GetCertDetailTaskResult data, Map<String, String> params) {
            // ignore
        }
    };

    /**
     * doRegisterメソッド：　事故登録APIを実行する
     */
    private void doRegister() {
        // Content type for the JSON body handed to the register task.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The naming policy turns camelCase field names into lowercase words joined by
        // underscores, so a field spelled custNo would be sent as cust_no.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        String tempStr;

        // Unlike the other address fields, the name is converted once more at send time.
        tempStr = driverNameEdit.getText().toString();
        // 絵文字を削除する処理
        requestParams.setDrvInfoNmKj(transFullnDelEmoji(tempStr));

        tempStr = driverZipEdit.getText().toString();
        // The postcode is split only when exactly 7 characters are present: "1234567" becomes
        // "123" and "4567"; otherwise the two postcode fields are left as they were.
        if (tempStr.length() == 7) {
            requestParams.setDrvInfoAddrNo1(tempStr.substring(0, 3));
            requestParams.setDrvInfoAddrNo2(tempStr.substring(3));
        }
        // Address and kana fields are sent as they currently appear in the edits, already
        // converted by their focus handlers or by checkValidEntry.
        tempStr = driverPrefEdit.getText().toString();
        requestParams.setDrvInfoAddrTodohuKj(tempStr);
        tempStr = driverCity1Edit.getText().toString();
        requestParams.setDrvInfoAddrShikuKj(tempStr);
        tempStr = driverCity2Edit.getText().toString();
        requestParams.setDrvInfoAddrChoKj(tempStr);
        tempStr = driverBuildEdit.getText().toString();
        requestParams.setDrvInfoAddrHojoKj(tempStr);
        tempStr = driverPrefKanaEdit.getText().toString();
        requestParams.setDrvInfoAddrTodohuKn(tempStr);
        tempStr = driverCity1KanaEdit.getText().toString();
        requestParams.setDrvInfoAddrShikuKn(tempStr);
        tempStr = driverCity2KanaEdit.getText().toString();
        requestParams.setDrvInfoAddrChoKn(tempStr);
        tempStr = driverBuildKanaEdit.getText().toString();
        requestParams.setDrvInfoAddrHojoKn(tempStr);
        // The three phone parts are sent separately; all three are either filled or empty, because
        // checkValidEntry enforces that rule.
        requestParams.setDrvInfoTelRnShigai(driverTel1Edit.getText().toString());
        requestParams.setDrvInfoTelRnShinai(driverTel2Edit.getText().toString());
        requestParams.setDrvInfoTelRnNo(driverTel3Edit.getText().toString());

        // The memo prefix depends on two inputs, stored crash info and chosen coordinates: both
        // give coordinates followed by crash info, crash info alone gives just that, coordinates
        // alone give just them, and neither gives no prefix.
        String memoStr = "";
        if (getMyApp().getCrashInfo() != null) {
            // A location counts as chosen when either coordinate is non-zero, so an exact 0.0 and
            // 0.0 result is treated as no location.
            if (selectedLatitude != 0 || selectedLongitude != 0) {
                // 地図座標と衝撃情報
                memoStr += "＜アプリ受付／地図緯度：" + selectedLatitude + "／地図経度："
                        + selectedLongitude + getMyApp().getCrashInfo() + "＞";
            } else {
                memoStr = "＜アプリ受付" + getMyApp().getCrashInfo() + "＞";
            }
        } else if (selectedLatitude != 0 || selectedLongitude != 0) {
            // 地図情報
            memoStr = "＜アプリ受付／地図緯度：" + selectedLatitude + "／地図経度："
                    + selectedLongitude + "＞";
        }

        tempStr = etcEdit.getText().toString();
        // The user's memo text follows the generated prefix directly, without a separator.
        memoStr += tempStr;
        // The whole memo, prefix included, goes through transFullnDelEmoji, so the coordinate
        // digits and decimal points are widened along with the user's text.
        requestParams.setMpJikoukeFree(transFullnDelEmoji(memoStr));

        // The request is serialized with the naming policy above; fields never set are left out,
        // because Gson skips nulls by default.
        RequestBody body = RequestBody.create(gson.toJson(requestParams), JSON);
        new RegisterAccidentTask(AccidentRegisterActivity.this, registerAccidentCallBack,
                getLoginInfo().getcToken(), getLoginInfo().getlToken(), false).execute(body);
    }

    /**
     * Handles the registration response with the same error handling as the detail callback; on
     * success it clears the crash info and opens the completion screen.
     */
    OnCompleteCallBack<RegisterAccidentTaskResult> registerAccidentCallBack = new OnCompleteCallBack<RegisterAccidentTaskResult>() {
        @Override
        public void onResult(RegisterAccidentTaskResult data) {
            String errorMsg = doPostProcess(data);
            if ("COREAUTHERROR".equals(errorMsg)) { // CoreAuthError対応
                return;
            }
            if (errorMsg != null && errorMsg.length() > 0) {
                dismissProgressDialog();
                showSimpleDialog(errorMsg);
                return;
            }

            // Clearing the crash info keeps the next registration from repeating it in the memo
            // prefix.
            getMyApp().setCrashInfo(null);

            // The completion screen is started without finishing this one.
            Intent intent = new Intent(AccidentRegisterActivity.this, AccidentCompleteActivity.class);
            startActivity(intent);
        }

        @Override
        public void onResult(RegisterAccidentTaskResult data, Map<String, String> params) {
            // ignore
        }
    };

    /**
     * setConfirmButtonEnableメソッド：　確認ボタンの活性・非活性を設定するメソッド
     */
    private void setConfirmButtonEnable() {
        // Confirm is enabled only when a date and time have been shown and a non-empty type code
        // is stored; it is called after the type dialog and after a time is accepted.
        if (dateText.getText() == null || dateText.getText().toString().length() <= 0) {
            confirmButton.setEnabled(false);
            return;
        }
        if (requestParams.getJikoRuikei1Cd() == null || requestParams.getJikoRuikei1Cd().length() <= 0) {
            confirmButton.setEnabled(false);
            return;
        }

        confirmButton.setEnabled(true);
    }

    /**
     * 事故場所選択画面からの結果を受け取る
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map result is handled; any other request code, including the location settings
        // return, falls through with nothing changed.
        if (requestCode == REQUEST_CODE_ADDRESS) {

            // トラブルマップからの結果を受け取る
            if (resultCode == Activity.RESULT_OK) {
                String adrdisplay1Str = data.getStringExtra("adrnamepro");
                String adrdisplay2Str = data.getStringExtra("adrnameoth");
                // Missing coordinate extras default to 0.0, which the rest of the class reads as
                // no location chosen.
                selectedLatitude = data.getDoubleExtra("adrlat", 0.000);
                selectedLongitude = data.getDoubleExtra("adrlong", 0.000);
                String adrcodeStr = data.getStringExtra("adrcode");

                locationText1.setText(adrdisplay1Str);
                locationText2.setText(adrdisplay2Str);
                // The address code and the second display line go into the request, while the
                // first line is only shown on screen.
                requestParams.setJikoBashoCd(adrcodeStr);
                requestParams.setJkbShichoNm(adrdisplay2Str);
            }
        }
    }

    /**
     * DatePickerFragmentから返ってきた場合の処理
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months start at 0, so month 0 and day 5 become "01" and "05" in the yyyyMMdd
        // string.
        String selectedDateStr = String.format(Locale.JAPAN, "%d%02d%02d", year, month + 1, day);
        // Only the accident date flow continues to the time picker; with needTimeInput false the
        // picked date is dropped here.
        if (needTimeInput) {
            tempSelectedDateString = selectedDateStr;

            // 契約状況により判定対象の日付が異なる
            Date maxDate;
            if ("02".equals(selectedKeiyaku.getkKeiJokyoSts())) {
                // 契約状況が02の場合
                // 異動発生日
                maxDate = CommonUtil.getDateFromString(selectedKeiyaku.getkIdoHasseiYmd(), "yyyyMMdd");
            } else {
                // 満期日
                maxDate = CommonUtil.getDateFromString(selectedKeiyaku.getkShukiDate(), "yyyyMMdd");
            }

            Calendar calendar = Calendar.getInstance();
            Date nowDate = calendar.getTime();
            // 判定対象日が過去の場合、その日の23:59を時間選択の初期値とする
            if (maxDate.before(nowDate)) {
                calendar.setTime(maxDate);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                nowDate = calendar.getTime();
            }

            // 時間選択画面を表示
            TimePickerFragment newFragment = new TimePickerFragment(nowDate);
            newFragment.show(getSupportFragmentManager(), "timePicker");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the time step can complete after the activity is recreated between the two
        // pickers.
        outState.putString("tempSelectedDateString", tempSelectedDateString);
    }

    /**
     * TimePickerFragmentから返ってきた場合の処理
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // 未来日時入力チェック
        Calendar cal = Calendar.getInstance();
        Date nowDate = cal.getTime();
        // When CommonUtil reports true for the current time against the chosen date, the time is
        // compared with the clock: at 14:30, 14:30 is accepted while 14:31 and 15:00 are refused
        // and nothing is stored.
        if (CommonUtil.isDateAfterOrEquals(nowDate, tempSelectedDateString)) {
            if (hourOfDay > cal.get(Calendar.HOUR_OF_DAY) || (hourOfDay == cal.get(Calendar.HOUR_OF_DAY) && minute > cal.get(Calendar.MINUTE))) {
                showSimpleDialog("事故日時が未来日時になっています。");
                return;
            }
        }
        String hourStr = String.format(Locale.JAPAN, "%02d", hourOfDay);
        String minStr = String.format(Locale.JAPAN, "%02d", minute);
        // The date and the two-digit hour and minute are stored only after the future-time check
        // passes.
        requestParams.setJikoYmd(tempSelectedDateString);
        requestParams.setJikoTimeJi(hourStr);
        requestParams.setJikoTimeFun(minStr);

        // The date string, hour and minute are joined into yyyyMMddHHmm and shown as yyyy/MM/dd
        // HH:mm; for example, hour 9 and minute 5 show as 09:05.
        String displayDate = CommonUtil.getStringFromDate((requestParams.getJikoYmd() + hourStr + minStr), "yyyyMMddHHmm", "yyyy/MM/dd HH:mm");
        dateText.setText(displayDate);
        // 確認ボタンの活性設定
        setConfirmButtonEnable();
    }

    /**
     * Lets the user tick the injured parties; ticks update checkedItemsArray on each tap, even if
     * the dialog is later cancelled, while the request flags and the summary text change only on
     * Save.
     */
    private void showVictimCheckboxDialog() {
        new AlertDialog.Builder(AccidentRegisterActivity.this)
                .setTitle(R.string.activity_accident_register_dialog_1_title)
                .setMultiChoiceItems(NetworkConst.API_REG_ACC_VICTIM_LIST,
                        checkedItemsArray,
                        (dialog, which, isChecked) -> checkedItemsArray[which] = isChecked)
                .setNegativeButton(R.string.common_dialog_button_cancel, null)
                .setPositiveButton(R.string.common_dialog_button_save, (dialog, which) -> {
                    // Array positions 0 to 6 map to the seven injury flags in this order, and each
                    // is sent as "1" when ticked and "0" when not.
                    requestParams.setKegaMycarDrvUm(checkedItemsArray[0] ? "1" : "0");
                    requestParams.setKegaMycarDojoUm(checkedItemsArray[1] ? "1" : "0");
                    requestParams.setKegaAiteDrvUm(checkedItemsArray[2] ? "1" : "0");
                    requestParams.setKegaAiteDojoUm(checkedItemsArray[3] ? "1" : "0");
                    requestParams.setKegaBicycDrvUm(checkedItemsArray[4] ? "1" : "0");
                    requestParams.setKegaHokoshaUm(checkedItemsArray[5] ? "1" : "0");
                    requestParams.setKegaSonotaUm(checkedItemsArray[6] ? "1" : "0");

                    // Builds the summary by joining the ticked labels with "、"; ticking items 0
                    // and 2 gives their two labels with one separator between them, and the
                    // trailing separator is cut off.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < checkedItemsArray.length; i++) {
                        if (checkedItemsArray[i]) {
                            sb.append(NetworkConst.API_REG_ACC_VICTIM_LIST[i]);
                            sb.append("、");
                        }
                    }
                    String total = "";
                    if (sb.length() > 0) {
                        total = sb.toString();
                        if (total.endsWith("、")) {
                            total = total.substring(0, total.length() - 1);
                        }
                    }
                    aVictimText.setText(total);
                    // The dialog is cancelled after its values have already been stored.
                    dialog.cancel();
                })
                .show();
    }

    /**
     * Converts half-width characters to full width and then removes every character outside a
     * fixed set of ranges. The rest of the class uses it on driver fields and the memo. Null or
     * empty input is returned unchanged.
     */
    public static String transFullnDelEmoji(String tempStr) {

        //半角→全角
        if ((tempStr != null) && (tempStr.length() > 0)) {
            // ICU's Halfwidth-Fullwidth transform widens half-width characters such as ASCII
            // letters, digits and half-width katakana.
            Transliterator trans = Transliterator.getInstance("Halfwidth-Fullwidth");
            tempStr = trans.transliterate(tempStr);
            //変換後の文字列から絵文字を削除
            String ptnStr = "[^" + "\u3000-\u301C" + "\u3041-\u3093" + "\u309B-\u309E" + "\u30A1-\u30F6" + "\u30FB-\u30FE" +
                    "\u3400-\u4DB5" + "\u4E00-\u9FC0" + "\uF900-\uFA6D" +
                    "\u00A2-\u00F7" + "\u0391-\u03C9" + "\u0401-\u0451" +
                    "\u2010-\u201D" + "\u2190-\u2312" + "\u2500-\u254B" + "\u25A0-\u266F" +
                    "\uFF01-\uFF0F" + "\uFF10-\uFF19" + "\uFF1A-\uFF20" + "\uFF21-\uFF5A" + "\uFF5B-\uFF5E" + "\uFFE0-\uFFE6" + "]+";
            // The pattern is a negated character class, so each run of characters outside the
            // listed ranges is replaced with nothing and only characters inside those ranges
            // remain.
            tempStr = tempStr.replaceAll(ptnStr, "");
        }
        // Returns the converted string, or the input as given when it is null or empty.
        return tempStr;
    }
}
