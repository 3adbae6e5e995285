/*
 * Collects a road-service request (driver, policyholder, vehicle plate, certificate number and
 * dates, location and its type, detail answers), validates it and sends it as JSON. onCreate binds
 * the edit fields and gives each a focus-change validator, seeds a shared
 * SendServiceCallTaskRequest with the certificate number from the intent, and starts a
 * certificate-detail fetch whose callback prefills most fields. Location, location type and the
 * detail answers come back from a map screen, a radio dialog and a detail screen.
 * setConfirmButtonEnable gates the confirm button. Confirm runs the full check, then a dialog,
 * then doRegister, whose callback records identifiers in preferences and opens the completion
 * screen.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.roadservice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.EntryActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleLocationActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleMenuActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.dto.Keiyaku;
import jp.co.brasato.connectedcarapp.common.request.SendServiceCallTaskRequest;
import jp.co.brasato.connectedcarapp.common.result.GetCertDetailTaskResult;
import jp.co.brasato.connectedcarapp.common.result.SendServiceCallTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetCertDetailTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;
import jp.co.brasato.connectedcarapp.common.task.SendServiceCallTask;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * ロードサービス申込入力画面
 */

public class ServiceRegisterActivity extends EntryActivity {
    private TextView toolbarTitle;
    private EditText driverNameEdit;
    private EditText driverPhoneEdit;
    private EditText certNumberEdit;
    private EditText certAddressEdit;
    private EditText certTelephoneEdit;
    private EditText certCarNumber1Edit;
    private EditText certCarNumber2Edit;
    private EditText certCarNumber3Edit;
    private EditText certCarNumber4Edit;
    private EditText certCarNameEdit;
    private EditText certStartDateEdit;
    private EditText certEndDateEdit;
    /**
     * Its enabled state and text colour are set only by setConfirmButtonEnable and
     * setConfirmButtonDisable, which together decide whether the full check can be reached.
     */
    private Button confirmButton;

    private TextView driverNameErrorText;
    private TextView driverPhoneErrorText;
    private TextView certNumberErrorText;
    private TextView certAddressErrorText;
    private TextView certTelephoneErrorText;
    /**
     * One error view serves all four plate-number parts, so a pass on any part hides it, whichever
     * part set it.
     */
    private TextView certCarNumberErrorText;
    private TextView certCarNameErrorText;
    private TextView certStartDateErrorText;
    private TextView certEndDateErrorText;

    /**
     * These four headers, plus the toolbar title, get touch handlers that hide the soft keyboard
     * and ask for focus.
     */
    private TextView driverNameHeader, contNameHeader, troubleLocationHeader, troubleDetailsHeader;

    // 現在地点の種別選択ダイアログのチェック位置
    private int roadTypeSelection;
    /**
     * Labels come from the road-type code set's getTextArray. The dialog's OK handler uses one
     * index for both this array and values(), so the two must stay in the same order.
     */
    private String[] roadTypeItems;

    // 搬送先、現在地点の詳細表示を選択したか
    private boolean detailSelected = false;

    // 入力メソッドマネージャ
    private InputMethodManager inputMethodManager;

    // 選択された位置
    private double selectedLatitude = 0.0;
    /**
     * Both coordinates start at 0.0, which checkValidEntryForAll and setConfirmButtonEnable read
     * as "no location chosen". They change only when the map screen returns RESULT_OK, and they
     * are also sent to that screen as its starting point.
     */
    private double selectedLongitude = 0.0;

    // 契約
    private Keiyaku selectedKeiyaku;
    /**
     * Policy number taken from the intent. It selects the contract entry, fills the request, forms
     * the preference key "SEVCEREQ"+number and is stored under "SEVCENUM" after a successful send.
     */
    private String selectedCertNo;

    // 事故位置表示
    private TextView locationText;
    /**
     * A non-empty label here is the only sign that a location type has been chosen; both gating
     * methods test its text length.
     */
    private TextView locationTypeText;

    // サービスコール送信パラメータ
    private SendServiceCallTaskRequest requestParams;

    /**
     * Intent extra key that callers must fill with the policy number. onCreate calls equals on the
     * value it reads, so starting this screen without the extra fails there.
     */
    public static final String SELECTED_CERT_EXTRA_NAME_STR = "selectedCertStr";
    /**
     * Three distinct request codes let onActivityResult tell the map, detail and location-settings
     * returns apart.
     */
    private static final int REQUEST_CODE_ADDRESS = 42895;
    private static final int REQUEST_CODE_DETAIL = 42896;
    /**
     * Used only when opening location settings. Its result matches neither branch in
     * onActivityResult, so returning from settings only refreshes the confirm button.
     */
    private static final int REQUEST_GPS_SETTINGS = 42897;

    /**
     * Scratch result shared by every focus handler. Each handler assigns it before reading it, so
     * it carries nothing from one field to the next.
     */
    private boolean isValidEdit = true;
    /**
     * Gate shared by the nine optional-field handlers (address, policyholder phone, four plate
     * parts, car name, start and end dates). Gaining focus clears it if set. A blur validates only
     * while it is clear and sets it again on success. A failed check leaves it clear, so the next
     * optional field still validates on its own blur.
     */
    private boolean isValidPrevious = true;
    /**
     * These flags mark which required field is being edited (driver name, driver phone,
     * certificate number).
     */
    private boolean isEditingDriverName = false;
    private boolean isEditingDriverPhone = false;
    private boolean isEditingCertNumber = false;

    // GPSオフダイアログ表示中フラグ
    public boolean isShowingGpsTurnToOffDialog;

    /**
     * Order matters. The certificate number is read first because the contract lookup and the
     * request seed both use it. doGetCertDetailInfo runs last because its callback writes into
     * edit fields bound earlier in this method.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // レイアウトの設定
        setActivityLayout(R.layout.activity_trouble_service_register, R.string.activity_service_register_text_title, true, true);
        enableTelButton();

        // 契約No受け取り
        selectedCertNo = getIntent().getStringExtra(SELECTED_CERT_EXTRA_NAME_STR);

        // These views are looked up only to attach the keyboard-dismiss touch handlers that
        // follow.
        toolbarTitle = findViewById(R.id.toolbar_title);
        driverNameHeader = findViewById(R.id.text_view_driver_name);
        contNameHeader = findViewById(R.id.text_view_cont_name);
        troubleLocationHeader = findViewById(R.id.text_view_trouble_location);
        troubleDetailsHeader = findViewById(R.id.text_view_trouble_details);

        // Each of the five touch handlers hides the keyboard and requests focus on the touched
        // view. When that view can take focus, the active edit field loses focus and its
        // focus-change check runs. Returning true consumes the touch.
        toolbarTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                v.requestFocus();
                return true;
            }
        });

        driverNameHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                v.requestFocus();
                return true;
            }
        });

        contNameHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                v.requestFocus();
                return true;
            }
        });

        troubleLocationHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                v.requestFocus();
                return true;
            }
        });

        troubleDetailsHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                v.requestFocus();
                return true;
            }
        });

        // 選択された契約
        for (Keiyaku keiyaku : getMyApp().getValidCertList()) {
            // The last entry whose policy number matches wins. doGetCertDetailInfo later reads
            // mitsumori, ido and ren values from selectedKeiyaku, so a matching entry in the
            // valid-certificate list is expected.
            if (selectedCertNo.equals(keiyaku.getkPolNo())) {
                selectedKeiyaku = keiyaku;
            }
        }

        // エラーテキスト
        this.driverNameErrorText = findViewById(R.id.activity_service_register_driver_name_error_text);
        this.driverPhoneErrorText = findViewById(R.id.activity_service_register_driver_telephone_error_text);
        this.certAddressErrorText = findViewById(R.id.activity_service_register_address_error_text);
        this.certTelephoneErrorText = findViewById(R.id.activity_service_register_telephone_error_text);
        this.certCarNumberErrorText = findViewById(R.id.activity_service_register_car_number_error_text);
        this.certCarNameErrorText = findViewById(R.id.activity_service_register_car_name_error_text);
        this.certNumberErrorText = findViewById(R.id.activity_service_register_cert_number_error_text);
        this.certStartDateErrorText = findViewById(R.id.activity_service_register_start_date_error_text);
        this.certEndDateErrorText = findViewById(R.id.activity_service_register_end_date_error_text);

        // サービスコール送信パラメータ
        this.requestParams = new SendServiceCallTaskRequest();
        // The raw certificate number goes in first. The detail callback sets it again from the
        // contract, and doRegister finally sets it from the edit text with hyphens removed.
        requestParams.setShoukenNo(selectedCertNo);

        this.driverNameEdit = findViewById(R.id.activity_service_register_driver_name_text);
        driverNameEdit.setOnFocusChangeListener((v, hasFocus) -> {

            // The three required fields (driver name, driver phone, certificate number) share the
            // isEditingDriverName, isEditingDriverPhone and isEditingCertNumber flags. Each handler
            // does nothing while another of the three is flagged. A field's flag is set when it
            // gains focus and cleared only when its own checks pass. So while one required field
            // holds invalid input, leaving the other two neither validates them nor refreshes the
            // confirm button.
            if (!isEditingDriverPhone && !isEditingCertNumber) {
                // Validation runs only on blur. Gaining focus just sets isEditingDriverName in the
                // else branch.
                if (!hasFocus) {
                    isValidEdit = true;

                    // 半角, 全角, 機種依存文字除去
                    String before = driverNameEdit.getText().toString();

                    if (before != null && before.length() > 0) {
                        // Width and emoji normalisation, then kana conversion, are written back
                        // into the field before the checks run. The checks and doRegister
                        // therefore see the converted text, not what was typed.
                        String after = CommonUtil.transFullnDelEmoji(before);
                        // カナ変換
                        driverNameEdit.setText(CommonUtil.transKana(after));
                    }

                    // 全角・カナ20文字以下
                    if (!checkLength(driverNameEdit, 20, driverNameErrorText)) isValidEdit = false;

                    // 全角カナ入力
                    if (isValidEdit) {
                        // The kana check runs only if the length check passed, so an over-long
                        // name reports only the length problem.
                        if (!checkFullKana(driverNameEdit, driverNameErrorText)) isValidEdit = false;
                    }

                    // The required check runs whatever the earlier results were. Any failure among
                    // the three leaves isValidEdit false.
                    if (!checkRequiredEntry(driverNameEdit, driverNameErrorText,
                            getString(R.string.activity_service_register_edit_text_driver_name_kana))) isValidEdit = false;

                    // Only a full pass clears the editing flag and resets the background and error
                    // view. On failure they are left as the checks left them.
                    if (isValidEdit) {
                        isEditingDriverName = false;
                        driverNameEdit.setBackgroundColor(Color.TRANSPARENT);
                        driverNameErrorText.setVisibility(View.GONE);
                    }

                    // OKボタンの状態切り替え
                    setConfirmButtonEnable();

                } else {
                    isEditingDriverName = true;
                }
            }
        });
        // 運転者名入力のレイアウトタッチ
        findViewById(R.id.activity_service_register_driver_name_layout).setOnClickListener(v -> {
            // A tap anywhere on the row is routed to the edit field through getFocusAndInputText.
            // The other rows below do the same.
            getFocusAndInputText(driverNameEdit);
        });

        this.driverPhoneEdit = findViewById(R.id.activity_service_register_driver_telephone_text);
        // Required 10–11 digit phone. It uses the same cross-flag guard as the driver-name
        // handler, with isEditingDriverPhone as its own flag.
        driverPhoneEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!isEditingDriverName && !isEditingCertNumber) {
                if (!hasFocus) {
                    // 半角数字10-11文字必須
                    isValidEdit = checkLength(driverPhoneEdit, 10, 11, driverPhoneErrorText);
                    // Digits are checked only after the length passes. For example, "090123456" (9
                    // characters) fails on length and skips this check, while "0901234567a" (11
                    // characters) passes the length check and fails here.
                    if (isValidEdit) {
                        isValidEdit = checkHalfNumeric(driverPhoneEdit, driverPhoneErrorText);
                    }

                    // The required check follows separately, so an empty field fails here even if
                    // the earlier checks treated empty as acceptable.
                    if (!checkRequiredEntry(driverPhoneEdit, driverPhoneErrorText,
                            getString(R.string.activity_service_register_edit_text_driver_phone))) isValidEdit = false;

                    if (isValidEdit) {
                        isEditingDriverPhone = false;
                        driverPhoneEdit.setBackgroundColor(Color.TRANSPARENT);
                        driverPhoneErrorText.setVisibility(View.GONE);
                    }

                    // OKボタンの状態切り替え
                    setConfirmButtonEnable();

                } else {
                    isEditingDriverPhone = true;
                }
            }
        });
        // 電話番号取得
        try {
            // Prefills the driver phone with the device's own line number. getLine1Number throws
            // SecurityException when phone-number permission is missing. Both catch blocks only
            // report to Crashlytics and leave the field as it was, for the driver to type.
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            String line1Number = telephonyManager.getLine1Number();
            driverPhoneEdit.setText(line1Number);
        }
        catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        catch (Exception e) {
            // The broad catch also covers other failures from the lookup, such as a null
            // TelephonyManager, with the same report-only handling.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // 運転者電話番号入力のレイアウトタッチ
        findViewById(R.id.activity_service_register_driver_telephone_layout).setOnClickListener(v -> {
            getFocusAndInputText(driverPhoneEdit);
        });

        this.certAddressEdit = findViewById(R.id.activity_service_register_address_text);
        // The address is optional. It is sanitised on blur, length-limited to 160, and has no
        // required check.
        this.certAddressEdit.setOnFocusChangeListener((v, hasFocus) -> {

            if (!hasFocus) {
                // 連続処理の重複を避ける開始
                if (!isValidPrevious) {

                    // Set to true and then overwritten by the length check two lines down, so only
                    // the length result counts.
                    isValidEdit = true;

                    // 半角、全角、機種依存文字の除去
                    String before = certAddressEdit.getText().toString();
                    if (before != null && before.length() > 0) {
                        String after = CommonUtil.transFullnDelEmoji(before);
                        // The sanitised text replaces the field contents before the length is
                        // counted, so the limit applies to the normalised string.
                        certAddressEdit.setText(after);
                    }

                    // 全角文字数checkLength
                    isValidEdit = checkLength(certAddressEdit, 160, certAddressErrorText);

                    // Success sets isValidPrevious, so the next optional field's focus gain clears
                    // it and re-arms its own blur check.
                    if (isValidEdit) {
                        certAddressEdit.setBackgroundColor(Color.TRANSPARENT);
                        certAddressErrorText.setVisibility(View.GONE);
                        // 重複を避けるフラグを立てる
                        isValidPrevious = true;
                    }
                }

                // 次の処理のための初期化処理
            } else {
                // 重複を避けるフラグの初期化
                if (isValidPrevious) {
                    // Clearing on focus gain is what lets this field's next blur run its checks.
                    isValidPrevious = false;
                }
            }
        });

        // 住所入力のレイアウトタッチ
        findViewById(R.id.activity_service_register_address_layout).setOnClickListener(v -> {
            getFocusAndInputText(certAddressEdit);
        });

        this.certTelephoneEdit = findViewById(R.id.activity_service_register_telephone_text);
        // Policyholder phone: at most 11 characters (the same upper-limit form as the 20-character
        // checks), digits only. For example, "03-1234-5678" is 12 characters and fails on length
        // before the digit check.
        this.certTelephoneEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {

                // 連続処理の重複を避ける開始
                if (!isValidPrevious) {

                    // 半角数字の確認（ハイフン不可）
                    isValidEdit = checkLength(certTelephoneEdit, 11, certTelephoneErrorText);
                    // The digit check is skipped when the length already failed, so only one
                    // message reaches the error view.
                    if (isValidEdit) {
                        isValidEdit = checkHalfNumeric(certTelephoneEdit, certTelephoneErrorText);
                    }

                    if (isValidEdit) {
                        certTelephoneEdit.setBackgroundColor(Color.TRANSPARENT);
                        certTelephoneErrorText.setVisibility(View.GONE);
                        // 重複を避けるフラグを立てる
                        isValidPrevious = true;
                    }
                }

                // 次の処理のための初期化処理
            } else {
                // 重複を避けるフラグの初期化
                if (isValidPrevious) {
                    isValidPrevious = false;
                }
            }
        });
        // 契約者電話番号入力のレイアウトタッチ
        findViewById(R.id.activity_service_register_telephone_layout).setOnClickListener(v -> {
            getFocusAndInputText(certTelephoneEdit);
        });

        this.certCarNumber1Edit = findViewById(R.id.activity_service_register_car_number1_text);
        // Plate region part: sanitised, then limited to 10 characters. It is prefilled from the
        // region dictionary in the detail callback.
        this.certCarNumber1Edit.setOnFocusChangeListener((v, hasFocus) -> {

            if (!hasFocus) {

                // 連続処理の重複を避ける開始
                if (!isValidPrevious) {

                    // 半角、全角、機種依存文字の除去
                    String before = certCarNumber1Edit.getText().toString();
                    if (before != null && before.length() > 0) {
                        String after = CommonUtil.transFullnDelEmoji(before);
                        certCarNumber1Edit.setText(after);
                    }

                    // The sanitised text written back just above is what gets measured here.
                    isValidEdit = checkLength(certCarNumber1Edit, 10, certCarNumberErrorText);

                    if (isValidEdit) {
                        certCarNumber1Edit.setBackgroundColor(Color.TRANSPARENT);
                        certCarNumberErrorText.setVisibility(View.GONE);
                        // The frame drawable replaces the transparent colour set two lines up, so
                        // the field ends with its white frame background.
                        certCarNumber1Edit.setBackgroundResource(R.drawable.edittext_frame_white);
                        // 重複を避けるフラグを立てる
                        isValidPrevious = true;
                    }
                }
                // 次の処理のための初期化処理
            } else {
                // 重複を避けるフラグの初期化
                if (isValidPrevious) {
                    isValidPrevious = false;
                }
            }
        });

        this.certCarNumber2Edit = findViewById(R.id.activity_service_register_car_number2_text);
        // Plate class part: 1–3 half-width characters, with no sanitising. For example, "300"
        // passes, "3000" fails on length and "３００" (full-width) passes length but fails
        // checkHalfText.
        this.certCarNumber2Edit.setOnFocusChangeListener((v, hasFocus) -> {

            if (!hasFocus) {
                // 連続処理の重複を避ける開始
                if (!isValidPrevious) {

                    // 1-3桁の半角英数記号の確認
                    isValidEdit = checkLength(certCarNumber2Edit, 1, 3, certCarNumberErrorText);
                    if (isValidEdit) {
                        // checkHalfText runs only after the 1–3 length passes.
                        isValidEdit = checkHalfText(certCarNumber2Edit, certCarNumberErrorText);
                    }

                    if (isValidEdit) {
                        certCarNumber2Edit.setBackgroundColor(Color.TRANSPARENT);
                        certCarNumberErrorText.setVisibility(View.GONE);
                        certCarNumber2Edit.setBackgroundResource(R.drawable.edittext_frame_white);
                        // 重複を避けるフラグを立てる
                        isValidPrevious = true;
                    }
                }
                // 次の処理のための初期化処理
            } else {
                // 重複を避けるフラグの初期化
                if (isValidPrevious) {
                    isValidPrevious = false;
                }
            }
        });

        this.certCarNumber3Edit = findViewById(R.id.activity_service_register_car_number3_text);
        // Plate kana part: sanitised, then required to be exactly one character.
        this.certCarNumber3Edit.setOnFocusChangeListener((v, hasFocus) -> {

            if (!hasFocus) {

                // 連続処理の重複を避ける開始
                if (!isValidPrevious) {

                    // 半角、全角、機種依存文字の除去
                    String before = certCarNumber3Edit.getText().toString();
                    if (before != null && before.length() > 0) {
                        String after = CommonUtil.transFullnDelEmoji(before);
                        certCarNumber3Edit.setText(after);
                    }

                    // checkLengthEqual with 1 rejects both empty input and two or more characters.
                    isValidEdit = checkLengthEqual(certCarNumber3Edit, 1, certCarNumberErrorText);

                    if (isValidEdit) {
                        certCarNumber3Edit.setBackgroundColor(Color.TRANSPARENT);
                        certCarNumberErrorText.setVisibility(View.GONE);
                        certCarNumber3Edit.setBackgroundResource(R.drawable.edittext_frame_white);
                        // 重複を避けるフラグを立てる
                        isValidPrevious = true;
                    }
                }
                // 次の処理のための初期化処理
            } else {
                // 重複を避けるフラグの初期化
                if (isValidPrevious) {
                    isValidPrevious = false;
                }
            }
        });

        this.certCarNumber4Edit = findViewById(R.id.activity_service_register_car_number4_text);
        // Plate number part: 1–5 digits. For example, "12-34" has 5 characters and passes length
        // but fails the digit check on the hyphen.
        this.certCarNumber4Edit.setOnFocusChangeListener((v, hasFocus) -> {

            if (!hasFocus) {

                // 連続処理の重複を避ける開始
                if (!isValidPrevious) {

                    // 半角数字の確認(ハイフン及びアルファベット不可)
                    isValidEdit = checkLength(certCarNumber4Edit, 1, 5, certCarNumberErrorText);
                    if (isValidEdit) {
                        // Only reached when the length is within 1–5.
                        isValidEdit = checkHalfNumeric(certCarNumber4Edit, certCarNumberErrorText);
                    }

                    if (isValidEdit) {
                        certCarNumber4Edit.setBackgroundColor(Color.TRANSPARENT);
                        certCarNumberErrorText.setVisibility(View.GONE);
                        certCarNumber4Edit.setBackgroundResource(R.drawable.edittext_frame_white);
                        // 重複を避けるフラグを立てる
                        isValidPrevious = true;
                    }
                }
                // 次の処理のための初期化処理
            } else {
                // 重複を避けるフラグの初期化
                if (isValidPrevious) {
                    isValidPrevious = false;
                }
            }
        });

        this.certCarNameEdit = findViewById(R.id.activity_service_register_car_name_text);
        // Car name is sanitised the same way as the prefill in the detail callback, then limited
        // to 20 characters.
        this.certCarNameEdit.setOnFocusChangeListener((v, hasFocus) -> {

            if (!hasFocus) {

                // 連続処理の重複を避ける開始
                if (!isValidPrevious) {

                    // 半角、全角、機種依存文字の除去
                    String before = certCarNameEdit.getText().toString();
                    if (before != null && before.length() > 0) {
                        String after = CommonUtil.transFullnDelEmoji(before);
                        certCarNameEdit.setText(after);
                    }

                    // 20文字以下
                    isValidEdit = checkLength(certCarNameEdit, 20, certCarNameErrorText);
                    if (isValidEdit) {
                        certCarNameEdit.setBackgroundColor(Color.TRANSPARENT);
                        certCarNameErrorText.setVisibility(View.GONE);
                        // 重複を避けるフラグを立てる
                        isValidPrevious = true;
                    }
                }

                // 次の処理のための初期化処理
            } else {
                // 重複を避けるフラグの初期化
                if (isValidPrevious) {
                    isValidPrevious = false;
                }
            }
        });

        // 車種名入力のレイアウトタッチ
        findViewById(R.id.activity_service_register_car_name_layout).setOnClickListener(v -> {
            getFocusAndInputText(certCarNameEdit);
        });

        this.certNumberEdit = findViewById(R.id.activity_service_register_cert_number_text);
        // Required certificate number. Its blur runs the checks in this order: 12 characters with
        // hyphens ignored, digits with hyphens ignored, then required.
        this.certNumberEdit.setOnFocusChangeListener((v, hasFocus) -> {

                    if ( !isEditingDriverName && !isEditingDriverPhone) {
                        if (!hasFocus) {
                            // ("-"除いて)12文字半角数字の確認
                            isValidEdit = checkLengthEqualWithoutChar(certNumberEdit, 12, "-", certNumberErrorText);
                            // For example, "1234-5678-9012" counts 12 once "-" is ignored and then
                            // passes the digit check, while "1234-5678-901" counts 11 and fails on
                            // length.
                            if (isValidEdit) {
                                isValidEdit = checkHalfNumeric(certNumberEdit, certNumberErrorText, "-");
                            }

                            // The required check runs even after an earlier failure. Any failure
                            // keeps isEditingCertNumber set, which blocks the other two required
                            // handlers.
                            if (!checkRequiredEntry(certNumberEdit, certNumberErrorText,
                                    getString(R.string.activity_service_register_edit_text_cert_number))) isValidEdit = false;

                            // Only a full pass clears the flag and the error styling for this
                            // field.
                            if (isValidEdit) {
                                isEditingCertNumber = false;
                                certNumberEdit.setBackgroundColor(Color.TRANSPARENT);
                                certNumberErrorText.setVisibility(View.GONE);
                            }
                            // OKボタンの状態切り替え
                            setConfirmButtonEnable();

                        } else {
                            isEditingCertNumber = true;
                        }
                    }
                });

        // 契約番号入力のレイアウトタッチ
        findViewById(R.id.activity_service_register_cert_number_layout).setOnClickListener(v -> {
            getFocusAndInputText(certNumberEdit);
        });

        this.certStartDateEdit = findViewById(R.id.activity_service_register_start_date_text);
        // Start date in yyyy/MM/dd form: 8 characters once "/" is ignored, all digits. The detail
        // callback prefills it in this form.
        this.certStartDateEdit.setOnFocusChangeListener((v, hasFocus) -> {

            if (!hasFocus) {
                // 連続処理の重複を避ける開始
                if (!isValidPrevious) {

                    // ("/"除いて)8文字半角数字の確認
                    isValidEdit = checkLengthEqualWithoutChar(certStartDateEdit, 8, "/", certStartDateErrorText);
                    // The slash-tolerant digit check runs only after the 8-character count passes.
                    if (isValidEdit) {
                        // 半角数字の確認( "/" 除いて)
                        isValidEdit = checkHalfNumeric(certStartDateEdit, certStartDateErrorText, "/");
                    }

                    if (isValidEdit) {
                        certStartDateEdit.setBackgroundColor(Color.TRANSPARENT);
                        certStartDateErrorText.setVisibility(View.GONE);
                        // 重複を避けるフラグを立てる
                        isValidPrevious = true;
                    }
                }
                // 次の処理のための初期化処理
            } else {
                // 重複を避けるフラグの初期化
                if (isValidPrevious) {
                    isValidPrevious = false;
                }
            }
        });

        // 証明書始期入力のレイアウトタッチ
        findViewById(R.id.activity_service_register_start_date_layout).setOnClickListener(v -> {
            getFocusAndInputText(certStartDateEdit);
        });

        this.certEndDateEdit = findViewById(R.id.activity_service_register_end_date_text);
        // Same rule as the start date. In addition, each failing check requests focus back on this
        // field.
        this.certEndDateEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {

                // 連続処理の重複を避ける開始
                if (!isValidPrevious) {

                    isValidEdit = true;
                    // ("/"除いて)8文字半角数字の確認
                    if (!checkLengthEqualWithoutChar(certEndDateEdit, 8, "/", certEndDateErrorText)) {
                        isValidEdit = false;
                        // After this focus request the flag is still clear, because the failure
                        // left it clear. The next blur of this field therefore validates again.
                        certEndDateEdit.requestFocus();
                    }
                    // 半角数字の確認( "/" 除いて)
                    if (isValidEdit) {
                        if (!checkHalfNumeric(certEndDateEdit, certEndDateErrorText, "/")) {
                            isValidEdit = false;
                            certEndDateEdit.requestFocus();
                        }
                    }

                    // Success sets the shared gate, as in the other optional handlers.
                    if (isValidEdit) {
                        certEndDateEdit.setBackgroundColor(Color.TRANSPARENT);
                        certEndDateErrorText.setVisibility(View.GONE);
                        // 重複を避けるフラグを立てる
                        isValidPrevious = true;
                    }
                }
                // 次の処理のための初期化処理
            } else {
                // 重複を避けるフラグの初期化
                if (isValidPrevious) {
                    isValidPrevious = false;
                }
            }
        });

        // 証明書終期入力のレイアウトタッチ
        findViewById(R.id.activity_service_register_end_date_layout).setOnClickListener(v -> {
            getFocusAndInputText(certEndDateEdit);
        });

        // 現地点の種別
        this.roadTypeItems = NetworkConst.API_REG_SERVICE_ROAD_TYPE_CODE.getTextArray();

        this.locationText = findViewById(R.id.activity_service_register_location_text);
        // With location services off, only the GPS dialog appears. Otherwise the map screen opens
        // with the current coordinates.
        findViewById(R.id.activity_service_register_location_layout).setOnClickListener(v -> {
            // 事故位置ボタン押下時
            if (!CommonUtil.isLocationEnabled(getApplicationContext())) {
                showGpsOffDialog();
            } else {
                showTroubleMap();
            }
        });

        locationTypeText = findViewById(R.id.activity_service_register_location_type_text);
        // The dialog starts on the position of the code already stored in requestParams, so
        // reopening it shows the last choice.
        findViewById(R.id.activity_service_register_location_type_layout).setOnClickListener(v -> {
            // 現地点の種別選択ダイアログ
            int selection = NetworkConst.API_REG_SERVICE_ROAD_TYPE_CODE.getCodePosition(requestParams.getTroubleplaceflg());
            roadTypeSelection = selection;

            // The dialog preselects the position of the currently stored code. The chosen index is
            // kept in roadTypeSelection, which starts there, and the OK handler reads that field.
            showRadioButtonDialog("場所の種別を選択してください",
                    roadTypeItems, selection,
                    (dialog, index) -> roadTypeSelection = index,
                    (dialog, which) -> {
                            // For example, choosing index 2 shows roadTypeItems[2] and stores
                            // values()[2].getCode(), so label and code always come from the same
                            // index.
                            locationTypeText.setText(roadTypeItems[roadTypeSelection]);
                            requestParams.setTroubleplaceflg(NetworkConst.API_REG_SERVICE_ROAD_TYPE_CODE.values()[roadTypeSelection].getCode());
                            // The button refresh follows because a non-empty type label is one of
                            // the enabling conditions.
                            setConfirmButtonEnable();
                            dialog.dismiss();
                    }, null
            );
        });

        // 詳細選択画面
        findViewById(R.id.activity_service_register_detail_layout).setOnClickListener(v -> {
            Intent intent = new Intent(this, ServiceSelectDetailActivity.class);
            // The shared request is handed over through the application object, not the intent,
            // before the detail screen starts. Its answers come back as intent extras in
            // onActivityResult.
            getMyApp().setSendServiceCallTaskRequest(requestParams);
            startActivityForResult(intent, REQUEST_CODE_DETAIL);
        });

        // 確認ボタン
        this.confirmButton = findViewById(R.id.activity_service_register_button_confirm);
        // All error views are cleared first, so after a failed check only the error set by the
        // first failing check shows.
        this.confirmButton.setOnClickListener(v -> {
            // 全項目の入力チェック
            resetErrorViewStatus();

            // A failed check returns without a dialog, leaving the field error, if any, for the
            // user.
            if (!checkValidEntryForAll()) {
                return;
            }
            // 確認画面
            showConfirmDialog();
        });

        // 戻るボタン
        Button backButton = toolbar.findViewById(R.id.toolbar_back_button);
        // The toolbar back button and the hardware back key both go through the same confirmation
        // dialog.
        backButton.setOnClickListener(v -> {
            // 戻るアラートダイアログ
            showBackAlertDialog();
        });

        // 契約詳細の呼び出し
        doGetCertDetailInfo();

        // GPSオフダイアログ表示中フラグ
        this.isShowingGpsTurnToOffDialog = false;
    }

    /**
     * super.onBackPressed is not called, so back leaves this screen only through the dialog's OK,
     * which opens the trouble menu and finishes.
     */
    @Override
    public void onBackPressed() {
        // 戻るアラートダイアログ
        showBackAlertDialog();
    }

    // 入力情報全ての確認
    private boolean checkValidEntryForAll() {
        // 事故位置が選択されていなければfalse
        if (selectedLatitude == 0.0 ||
                selectedLongitude == 0.0) {
            // These three checks show no message. The same conditions also keep the confirm button
            // disabled through setConfirmButtonEnable.
            return false;
        }
        // 現地点の種別が選択されていなければfalse
        if (locationTypeText==null || locationTypeText.getText().toString().length() <= 0) {
            // The location type label is non-empty only after the radio dialog's OK handler has
            // run.
            return false;
        }
        // 搬送先、現地点の詳細が選択されていなければfalse
        if (!detailSelected) return false;

        // Field-level checks come last, and each one reports through its own error view.
        if (!checkValidEntryWithoutLocationCheck()) return false;

        //共通の入力チェックOK
        return true;
    }

    // 共通の入力情報の確認
    private boolean checkValidEntryWithoutLocationCheck() {

        // The three required fields are checked before any format check. Each step returns on
        // failure, so at most the first failing check reports.
        if (!checkRequiredEntry(driverNameEdit, driverNameErrorText,
                getString(R.string.activity_service_register_edit_text_driver_name_kana))) return false;

        if (!checkRequiredEntry(driverPhoneEdit, driverPhoneErrorText,
                getString(R.string.activity_service_register_edit_text_driver_phone))) return false;

        if (!checkRequiredEntry(certNumberEdit, certNumberErrorText,
                getString(R.string.activity_service_register_edit_text_cert_number))) return false;

        // 全角・カナ20文字以下
        if (!checkLength(driverNameEdit, 20, driverNameErrorText)) return false;
        // 全角カナ入力
        if (!checkFullKana(driverNameEdit, driverNameErrorText)) return false;

        // The same 10–11 digit rule as the driver-phone blur handler, repeated because the field
        // may never have lost focus.
        if (!checkLength(driverPhoneEdit, 10, 11, driverPhoneErrorText)) return false;
        // 半角数字
        if (!checkHalfNumeric(driverPhoneEdit, driverPhoneErrorText)) return false;

        // 半角、全角、機種依存文字の除去
        String before = certAddressEdit.getText().toString();
        // Sanitising is repeated here because text typed into a field that never lost focus would
        // otherwise reach the length check unconverted.
        if (before != null && before.length() > 0) {
            String after = CommonUtil.transFullnDelEmoji(before);
            certAddressEdit.setText(after);
        }
        // 全角文字数checkLength
        if (!checkLength(certAddressEdit, 160, certAddressErrorText)) return false;

        // Policyholder phone: up to 11 characters, then digits only, matching its blur handler.
        if (!checkLength(certTelephoneEdit, 11, certTelephoneErrorText)) return false;
        // 半角数字
        if (!checkHalfNumeric(certTelephoneEdit, certTelephoneErrorText)) return false;

        // 半角、全角、機種依存文字の除去
        before = certCarNumber1Edit.getText().toString();
        if (before != null && before.length() > 0) {
            String after = CommonUtil.transFullnDelEmoji(before);
            certCarNumber1Edit.setText(after);
        }
        // 10文字以下
        if (!checkLength(certCarNumber1Edit, 10, certCarNumberErrorText)) return false;

        // 1-3桁の半角英数記号の確認
        if (!checkLength(certCarNumber2Edit, 1, 3, certCarNumberErrorText)) return false;
        // Plate class part: 1–3 characters, then half-width text, in the same order as its blur
        // handler.
        if (!checkHalfText(certCarNumber2Edit, certCarNumberErrorText)) return false;

        // 半角、全角、機種依存文字の除去
        before = certCarNumber3Edit.getText().toString();
        if (before != null && before.length() > 0) {
            String after = CommonUtil.transFullnDelEmoji(before);
            certCarNumber3Edit.setText(after);
        }
        // 1文字
        if (!checkLengthEqual(certCarNumber3Edit, 1, certCarNumberErrorText)) return false;

        // 1-5桁の半角数字の確認
        if (!checkLength(certCarNumber4Edit, 1, 5, certCarNumberErrorText)) return false;
        // Plate number part: 1–5 characters, then digits only.
        if (!checkHalfNumeric(certCarNumber4Edit, certCarNumberErrorText)) return false;

        // 半角、全角、機種依存文字の除去
        before = certCarNameEdit.getText().toString();
        if (before != null && before.length() > 0) {
            String after = CommonUtil.transFullnDelEmoji(before);
            certCarNameEdit.setText(after);
        }
        // Car name is limited to 20 characters after the same sanitising step as the other
        // free-text fields.
        if (!checkLength(certCarNameEdit, 20, certCarNameErrorText)) return false;

        // ("-"除いて)12文字半角数字の確認
        if (!checkLengthEqualWithoutChar(certNumberEdit, 12, "-", certNumberErrorText)) return false;
        // 半角数字の確認(ハイフン除く)
        if (!checkHalfNumeric(certNumberEdit, certNumberErrorText, "-")) return false;

        // ("/"除いて)8文字半角数字の確認
        if (!checkLengthEqualWithoutChar(certStartDateEdit, 8, "/", certStartDateErrorText)) return false;
        // 半角数字の確認( "/" 除いて)
        if (!checkHalfNumeric(certStartDateEdit, certStartDateErrorText, "/")) return false;

        // ("/"除いて)8文字半角数字の確認
        if (!checkLengthEqualWithoutChar(certEndDateEdit, 8, "/", certEndDateErrorText)) return false;
        // 半角数字の確認( "/" 除いて)
        if (!checkHalfNumeric(certEndDateEdit, certEndDateErrorText, "/")) return false;

        //共通の入力チェックOK
        return true;
    }


    // 入力エラーView情報リセット
    private void resetErrorViewStatus() {

        // Resets every edit background and hides every error view, so a new full check starts from
        // a clean display.
        driverNameEdit.setBackgroundColor(Color.TRANSPARENT);
        driverPhoneEdit.setBackgroundColor(Color.TRANSPARENT);
        certAddressEdit.setBackgroundColor(Color.TRANSPARENT);
        certTelephoneEdit.setBackgroundColor(Color.TRANSPARENT);
        certCarNumber1Edit.setBackgroundColor(Color.TRANSPARENT);
        certCarNumber2Edit.setBackgroundColor(Color.TRANSPARENT);
        certCarNumber3Edit.setBackgroundColor(Color.TRANSPARENT);
        certCarNumber4Edit.setBackgroundColor(Color.TRANSPARENT);
        certCarNameEdit.setBackgroundColor(Color.TRANSPARENT);
        certNumberEdit.setBackgroundColor(Color.TRANSPARENT);
        certStartDateEdit.setBackgroundColor(Color.TRANSPARENT);
        certEndDateEdit.setBackgroundColor(Color.TRANSPARENT);

        // All nine error views are hidden, including the one shared by the four plate parts.
        driverNameErrorText.setVisibility(View.GONE);
        driverPhoneErrorText.setVisibility(View.GONE);
        certAddressErrorText.setVisibility(View.GONE);
        certTelephoneErrorText.setVisibility(View.GONE);
        certCarNumberErrorText.setVisibility(View.GONE);
        certCarNameErrorText.setVisibility(View.GONE);
        certNumberErrorText.setVisibility(View.GONE);
        certStartDateErrorText.setVisibility(View.GONE);
        certEndDateErrorText.setVisibility(View.GONE);
    }

    // 戻るアラートダイアログ表示
    private void showBackAlertDialog() {
        // 戻るアラートダイアログ
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
                this,
                R.string.activity_accident_register_back_alert_title,
                R.string.activity_accident_register_back_alert_message,
                R.string.common_dialog_button_ok,
                R.string.common_dialog_button_no);

        // OK opens the trouble menu with FLAG_ACTIVITY_NEW_TASK and finishes this screen. The
        // negative callback is empty, so the form stays as it is.
        customDialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                // The form is not saved on this path. Entered values are lost when the activity
                // finishes.
                Intent intent = new Intent(ServiceRegisterActivity.this, TroubleMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNegativePressed() {

            }
        });

        customDialogBuilder.showDialog(this);
    }

    // GPSオフダイアログ
    private void showGpsOffDialog() {
        // The flag blocks a second dialog while one is open. Each button callback clears it.
        if (!isShowingGpsTurnToOffDialog) {
            isShowingGpsTurnToOffDialog = true;

            CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this,
                    R.string.common_dialog_alert_title,
                    R.string.common_dialog_gps_turn_to_off,
                    R.string.common_dialog_button_cancel,
                    R.string.activity_settings_text_title);

            // The positive callback is wired to the cancel label and the negative callback to the
            // settings label, because of the order of the string ids passed to the builder.
            customDialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
                @Override
                public void onPositivePressed() {
                    isShowingGpsTurnToOffDialog = false;
                }

                @Override
                public void onNegativePressed() {
                    // Opening location settings uses REQUEST_GPS_SETTINGS, and its return only
                    // triggers the button refresh in onActivityResult.
                    Intent gpsOption = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(gpsOption, REQUEST_GPS_SETTINGS);
                    isShowingGpsTurnToOffDialog = false;
                }
            });

            customDialogBuilder.showDialog(this);
        }
    }

    // 事故現場画面の表示
    private void showTroubleMap() {
        // The current coordinates go out under "adrlat" and "adrlong", which are 0.0 before any
        // choice. The same keys are read back on RESULT_OK.
        Intent intent = new Intent(this, TroubleLocationActivity.class);
        intent.putExtra(TroubleLocationActivity.PROCESS_FLAG_NAME, TroubleLocationActivity.PROCESS_FLAG_SERVICE);
        intent.putExtra("adrlat", this.selectedLatitude);
        intent.putExtra("adrlong", this.selectedLongitude);
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    // 復帰
    @Override
    protected void onResume() {
        super.onResume();
    }

    // 画面の戻り
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every return, including cancels and the settings return, reaches the
        // setConfirmButtonEnable call after these branches.
        if (requestCode == REQUEST_CODE_ADDRESS) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK is taken to carry a data intent. "adrnameoth" supplies the label that
                // doRegister may later send as the address.
                String str = data.getStringExtra("adrnameoth");
                locationText.setText(str);
                // Missing coordinate extras default to 0.0, which the gating checks treat as "no
                // location chosen".
                this.selectedLatitude = data.getDoubleExtra("adrlat", 0.0);
                this.selectedLongitude = data.getDoubleExtra("adrlong", 0.0);
            }
        }
        else if (requestCode == REQUEST_CODE_DETAIL) {
            // 搬送先、現在地の詳細戻り
            if (resultCode == RESULT_OK) {
                // 詳細に入ったか
                detailSelected = true;

                // Five question and answer pairs come back under keys with suffixes 0–4. setText
                // hides any row whose string is null or empty, so unanswered slots collapse.
                String que0 = data.getStringExtra("resultdtlstrq0");
                String que1 = data.getStringExtra("resultdtlstrq1");
                String que2 = data.getStringExtra("resultdtlstrq2");
                String que3 = data.getStringExtra("resultdtlstrq3");
                String que4 = data.getStringExtra("resultdtlstrq4");

                String ans0 = data.getStringExtra("resultdtlstra0");
                String ans1 = data.getStringExtra("resultdtlstra1");
                String ans2 = data.getStringExtra("resultdtlstra2");
                String ans3 = data.getStringExtra("resultdtlstra3");
                String ans4 = data.getStringExtra("resultdtlstra4");

                // 搬送先情報の表示
                setText(R.id.activity_service_register_detail_q0_text, que0);
                setText(R.id.activity_service_register_detail_a0_text, ans0);

                setText(R.id.activity_service_register_detail_q1_text, que1);
                setText(R.id.activity_service_register_detail_a1_text, ans1);

                setText(R.id.activity_service_register_detail_q2_text, que2);
                setText(R.id.activity_service_register_detail_a2_text, ans2);

                setText(R.id.activity_service_register_detail_q3_text, que3);
                setText(R.id.activity_service_register_detail_a3_text, ans3);

                setText(R.id.activity_service_register_detail_q4_text, que4);
                setText(R.id.activity_service_register_detail_a4_text, ans4);
            }
        }
        // 確認ボタンの状態切り替え
        setConfirmButtonEnable();
    }

    // 契約詳細の取得
    private void doGetCertDetailInfo() {
        // parameterを設定
        final HashMap<String, String> parameter = new HashMap<>();
        // The request needs customer number, policy number and three contract keys from
        // selectedKeiyaku, which must have been found in onCreate.
        parameter.put("CUST_NO", this.getLoginInfo().getCustomerNo());
        parameter.put("POL_NO", selectedCertNo);
        parameter.put("MITSUMORI_NO", selectedKeiyaku.getkMitsumoriNo());
        parameter.put("IDO_HASSEI_YMD", selectedKeiyaku.getkIdoHasseiYmd());
        parameter.put("IDO_REN_NO", selectedKeiyaku.getkIdoRenNo());

        // タスク実行
        GetCertDetailTask getCertDetailTask = new GetCertDetailTask(this, getCertDetailCallback, this.getLoginInfo().getcToken(), this.getLoginInfo().getlToken(), false);
        // The task runs asynchronously and delivers its result to getCertDetailCallback. Until
        // then the fields stay as the layout and the phone prefill left them.
        getCertDetailTask.execute(parameter);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // 契約詳細取得用コールバック
    OnCompleteCallBack<GetCertDetailTaskResult> getCertDetailCallback = new OnCompleteCallBack<GetCertDetailTaskResult>() {
        // The overload with headers is empty. Only the single-argument onResult below does work
        // for this task.
        @Override
        public void onResult(GetCertDetailTaskResult result, Map<String, String> headerParams) {

        }
        // 非同期処理完了時の処理
        @Override
        public void onResult(GetCertDetailTaskResult result) {
            // タスク後処理
            String errorMessage = doPostProcess(result);
            // コア要素認証エラーの場合
            if ("COREAUTHERROR".equals(errorMessage)) {
                // The core-auth error returns at once, with no dialog of its own here.
                return;
            }
            // 契約詳細取得エラーの場合
            if (errorMessage != null && errorMessage.length() > 0) {
                // Any other non-empty message dismisses the progress dialog and shows the message,
                // and the fields are left unfilled.
                dismissProgressDialog();
                showSimpleDialog(errorMessage);
                return;
            }
            // 契約者名
            String contName = result.getEncKeiNmSeiKj() + result.getEncKeiNmMeiKj();
            // The contract name (family part followed by given part) goes only into the request
            // and is not shown on screen.
            requestParams.setContName(contName);

            // 契約者住所
            String contAddress = result.getKeiAddrTodohuKj() + result.getKeiAddrShikuKj() + result.getKeiAddrChoKj() + result.getEncKeiAddrHojoKj();
            // The four address parts are joined directly, so parts "A", "B", "C" and "D" become
            // "ABCD". doRegister later replaces the request's address with whatever the edit field
            // then holds.
            certAddressEdit.setText(contAddress);
            requestParams.setContAddress(contAddress);

            // 契約者電話番号（携帯か否か）
            String tel = null;
            // Only the exact string "1" selects the landline parts (area, local, number). Any
            // other value, including null, selects the mobile parts.
            if ("1".equals(result.getCustTelRenSign())) {
                // 携帯でない場合
                tel = result.getEncKeiTelShigai() + result.getEncKeiTelShinai() + result.getEncKeiTelNo();
            }
            else {
                // 携帯の場合
                tel = result.getEncKeiTelMblShigai() + result.getEncKeiTelMblShinai() + result.getEncKeiTelMblNo();
            }
            // Shown and stored now. doRegister reads the edit field again, so user edits win.
            certTelephoneEdit.setText(tel);
            requestParams.setContTel(tel);

            // The contract is looked up again as in onCreate, and the last match wins. With no
            // match, the certificate, plate, car name and date fields keep their current contents.
            Keiyaku c = null;
            for (Keiyaku keiyaku : getMyApp().getValidCertList()) {
                if (selectedCertNo.equals(keiyaku.getkPolNo())) {
                    c = keiyaku;
                }
            }

            /********************* 証券情報表示処理 *************************************************/
            if (c != null) {
                // 証券番号
                String shoken_no = c.getkPolNo();
                // Setting text programmatically does not fire the focus handlers. Prefilled values
                // are checked only by the full check on confirm.
                certNumberEdit.setText(shoken_no);
                requestParams.setShoukenNo(shoken_no);

                // 車両地域
                String cartiiki = getMyApp().getRikuBanDic().get(c.getkTrkRikuCd());
                // The contract's region code is translated through the application's region
                // dictionary before it is shown and stored.
                certCarNumber1Edit.setText(cartiiki);
                requestParams.setCustomercarshaban1(cartiiki);

                // 車両分類
                String carbunrui = c.getkTrkBunruiNo();
                certCarNumber2Edit.setText(carbunrui);
                requestParams.setCustomercarshaban2(carbunrui);

                // ナンバーかな
                String carkanji = c.getkTrkNoKn();
                certCarNumber3Edit.setText(carkanji);
                requestParams.setCustomercarshaban3(carkanji);

                // 車両ナンバー
                String carnum = c.getkEncTrkNo();
                certCarNumber4Edit.setText(carnum);
                requestParams.setCustomercarshaban4(carnum);

                // 車種名
                String carname = c.getkCarShamei();
                // The same sanitising as the blur handler is applied, once for display and once
                // for the request.
                certCarNameEdit.setText(CommonUtil.transFullnDelEmoji(carname));
                requestParams.setCustomercarname(CommonUtil.transFullnDelEmoji(carname));

                // 保証開始日
                String hoshoustart = CommonUtil.getStringFromDate(c.getkShikiYmd(), "yyyyMMdd", "yyyy/MM/dd");
                // Eight-digit yyyyMMdd text is reformatted to yyyy/MM/dd (slashes after the fourth
                // and sixth digits), which is the shape the date checks expect. doRegister strips
                // the slashes again.
                certStartDateEdit.setText(hoshoustart);
                requestParams.setContcovesvcfstdate(hoshoustart);

                // 保証終了日
                String hoshouend = CommonUtil.getStringFromDate(c.getkShukiDate(), "yyyyMMdd", "yyyy/MM/dd");
                certEndDateEdit.setText(hoshouend);
                requestParams.setContcovesvcenddate(hoshouend);

            }


        }
    };

    /**
     * Shows non-empty text. Otherwise it clears the view and sets it to GONE, so empty detail rows
     * take no space.
     */
    private void setText(int resourceId, String text) {
        TextView textView = findViewById(resourceId);
        if (text != null && text.length() > 0) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // サービスコール

    private void doRegister() {

        // JSON media type used for the OkHttp request body built below.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // With LOWER_CASE_WITH_UNDERSCORES, a request field named shoukenNo would be written as
        // shouken_no. These JSON names are what both the send and the stored preference copy
        // contain.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        // 運転者ふりがな
        String kananame = driverNameEdit.getText().toString();
        // This takes the kana text as it stands. The kana conversion happens only in the
        // driver-name blur handler.
        requestParams.setContnamekana(kananame);

        // 住所
        String address = certAddressEdit.getText().toString();
        // The edited address overrides the one the detail callback stored.
        requestParams.setContAddress(address);

        // 運転者電話番号
        String tel = driverPhoneEdit.getText().toString();
        requestParams.setTel(tel);

        // 証券番号
        String shoken = certNumberEdit.getText().toString();
        // Hyphens are removed before storing, so "1234-5678-9012" is sent as "123456789012". An
        // empty field keeps the number set earlier.
        if (shoken != null && shoken.length() > 0) {
            shoken = shoken.replace("-", "");
            requestParams.setShoukenNo(shoken);
        }

        // 車両地域
        String shaban1 = certCarNumber1Edit.getText().toString();
        requestParams.setCustomercarshaban1(shaban1);

        // 車両分類
        String shaban2 = certCarNumber2Edit.getText().toString();
        requestParams.setCustomercarshaban2(shaban2);

        // ナンバーかな
        String shaban3 = certCarNumber3Edit.getText().toString();
        requestParams.setCustomercarshaban3(shaban3);

        // 車両ナンバー
        String shaban4 = certCarNumber4Edit.getText().toString();
        requestParams.setCustomercarshaban4(shaban4);

        // 車種名
        String shamei = certCarNameEdit.getText().toString();
        requestParams.setCustomercarname(shamei);

        // 証明書始期日
        String startDate = certStartDateEdit.getText().toString().replace("/", "");
        // Removing "/" reverses the display format, so yyyy/MM/dd is sent as 8 digits. The end
        // date below is handled the same way.
        requestParams.setContcovesvcfstdate(startDate);

        // 証明書終期日
        String endDate = certEndDateEdit.getText().toString().replace("/", "");
        requestParams.setContcovesvcenddate(endDate);

        // 契約者電話番号
        String contTel = certTelephoneEdit.getText().toString();
        requestParams.setContTel(contTel);

        // 緯度経度
        requestParams.setCustomerlatitude(selectedLatitude);
        // The coordinates come from the map result. The gating checks ensure neither is 0.0 when
        // this is reached through confirm.
        requestParams.setCustomerlongitude(selectedLongitude);

        // When the location label equals the activity_service_location_text_6 string, setAddress
        // is skipped and the request keeps whatever address it already had.
        if (!getString(R.string.activity_service_location_text_6).equals(locationText.getText().toString())) {
            requestParams.setAddress(locationText.getText().toString());
        }

        // 日付
        String timestamp = CommonUtil.getStringFromDate(Calendar.getInstance(Locale.JAPAN).getTime(), "yyyyMMddHHmmss");
        // A 14-digit yyyyMMddHHmmss timestamp is taken at send time.
        requestParams.setTimestamp(timestamp);

        // Json
        String json = gson.toJson(requestParams);
        // The JSON is saved under a per-certificate key before sending, so it is kept even if the
        // send then fails. A later send for the same certificate overwrites it.
        PreferenceUtil.putString(this, "SEVCEREQ"+selectedCertNo, json);

        // The body is built from the same JSON string that was just stored.
        RequestBody body = RequestBody.create(json, JSON);

        // タスク実行
        SendServiceCallTask sendServiceCallTask = new SendServiceCallTask(this, sendServiceCallback, this.getLoginInfo().getcToken(), this.getLoginInfo().getlToken(), false);
        // The task runs asynchronously, and its outcome arrives in sendServiceCallback.
        sendServiceCallTask.execute(body);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // ロードサービス申込完了用コールバック
    OnCompleteCallBack<SendServiceCallTaskResult> sendServiceCallback = new OnCompleteCallBack<SendServiceCallTaskResult>() {
        // The overload with headers is empty. Only the single-argument onResult below handles this
        // task's result.
        @Override
        public void onResult(SendServiceCallTaskResult result, Map<String, String> headerParams) {

        }
        // 非同期処理完了時の処理
        @Override
        public void onResult(SendServiceCallTaskResult result) {
            // タスク後処理
            String errorMessage = doPostProcess(result);
            // コア要素認証エラーの場合
            if ("COREAUTHERROR".equals(errorMessage)) {
                // The core-auth error returns immediately, so neither preference is written and no
                // screen change happens.
                return;
            }
            // 送信エラーの場合
            if (errorMessage != null && errorMessage.length() > 0) {
                // A send error shows the message and returns, leaving the form filled for another
                // attempt.
                dismissProgressDialog();
                showSimpleDialog(errorMessage);
                return;
            }

            // 管理番号
            PreferenceUtil.putString(ServiceRegisterActivity.this, "SEVCANUM", result.getUserid());
            // 契約番号
            PreferenceUtil.putString(ServiceRegisterActivity.this, "SEVCENUM", selectedCertNo);

            // The request shared through the application object is cleared before the completion
            // screen starts. This activity does not finish itself here.
            getMyApp().setSendServiceCallTaskRequest(null);
            Intent i = new Intent(ServiceRegisterActivity.this, ServiceCompleteActivity.class);
            startActivity(i);
        }
    };


    /**
     * Runs only after checkValidEntryForAll has passed. doRegister is reached only through this
     * dialog's positive button.
     */
    private void showConfirmDialog() {

        // 確認アラートダイアログ
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
                this,
                R.string.activity_accident_register_confirm_alert_title,
                R.string.activity_accident_register_confirm_alert_message,
                R.string.common_dialog_button_confirm,
                R.string.common_dialog_button_cancel);

        // Confirm sends the request. The empty negative callback leaves the form unchanged.
        customDialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                doRegister();
            }

            @Override
            public void onNegativePressed() {

            }
        });

        customDialogBuilder.showDialog(this);
    }

    // 確認ボタン
    private void setConfirmButtonEnable() {
        // 必須項目の入力確認
        if (driverNameEdit.getText().toString() != null && driverNameEdit.getText().toString().length() > 0
                && driverPhoneEdit.getText().toString() != null && driverPhoneEdit.getText().toString().length() > 0
                && certNumberEdit.getText().toString() != null && certNumberEdit.getText().toString().length() > 0
                && selectedLatitude != 0.0
                && selectedLongitude != 0.0
                && locationTypeText!=null
                && locationTypeText.getText().toString().length() > 0
                && detailSelected
        ) {
            // Enabling needs the three required fields to be non-empty, both coordinates non-zero,
            // a location type label and the detail answers. It checks only that they are present;
            // formats are left to checkValidEntryForAll.
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.BLACK);
        } else {
            setConfirmButtonDisable();
        }
    }

    // 確認ボタンを使用しない
    private void setConfirmButtonDisable() {
        // Besides disabling, the text colour is switched to white.
        confirmButton.setEnabled(false);
        confirmButton.setTextColor(Color.WHITE);
    }
}
