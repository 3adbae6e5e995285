/*
 * Lets the user cancel a pending road service request by entering a reason and confirming. The
 * reason field holds at most 900 characters, and the confirm button is enabled only while the
 * field has text. Touching anywhere outside the field hides the keyboard and rewrites the text to
 * full width, with characters outside a fixed set removed. Confirming rebuilds the original
 * request from JSON saved in preferences, copies it into a cancel request, and posts it with
 * SendServiceCancelTask. On success the stored request entries are removed and the user returns to
 * the trouble menu; on failure a dialog offers to dial a number.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.roadservice;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ibm.icu.text.Transliterator;

import java.util.Map;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.EntryActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleMenuActivity;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.request.SendServiceCallTaskRequest;
import jp.co.brasato.connectedcarapp.common.request.SendServiceCancelTaskRequest;
import jp.co.brasato.connectedcarapp.common.result.SendServiceCancelTaskResult;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;
import jp.co.brasato.connectedcarapp.common.task.SendServiceCancelTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * ロードサービスキャンセル画面
 */
public class ServiceCancelActivity extends EntryActivity {

    /**
     * Assigned in onCreate before any listener that reads it is registered.
     */
    private Button confirmButton;
    /**
     * Read by the text watcher, by the touch listeners set in setHideKeyboard, and by
     * sendServiceCancel for the reason text.
     */
    private EditText cancelReasonEditText;

    /**
     * Only the one-argument onResult reacts to the cancel result; the overload that takes a map is
     * empty.
     */
    OnCompleteCallBack<SendServiceCancelTaskResult> sendServiceCancelCallback = new OnCompleteCallBack<SendServiceCancelTaskResult>() {
        @Override
        public void onResult(SendServiceCancelTaskResult result) {

            String error = doPostProcess(result);

            // When doPostProcess reports "COREAUTHERROR", this callback returns without showing
            // any dialog itself.
            if ("COREAUTHERROR".equals(error)) {
                return;
            }

            if (error != null && error.length() > 0) {
                // エラー発生
                dismissProgressDialog();
                showSimpleDialog(error);


                // Right after the plain error text is shown, a second custom dialog is built. Its
                // first button has an empty handler, and its second opens the phone dialer.
                CustomDialogBuilder builder = new CustomDialogBuilder(ServiceCancelActivity.this, R.string.activity_service_cancel_error_dialog_title, R.string.activity_service_cancel_error_dialog_message, R.string.activity_service_cancel_error_dialog_btn_1, R.string.activity_service_cancel_error_dialog_btn_2);
                builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
                    @Override
                    public void onPositivePressed() {
                    }

                    @Override
                    public void onNegativePressed() {
                        // 電話発信機能
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:08000000000"));
                        startActivity(intent);
                    }
                });
                builder.showDialog(ServiceCancelActivity.this);

            } else {
                // 成功遷移
                showResultOkDialog();
            }
        }

        @Override
        public void onResult(SendServiceCancelTaskResult result, Map<String, String> hashMap) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_trouble_service_cancel, R.string.activity_service_cancel_text_title, true, true);
        enableTelButton();

        confirmButton = findViewById(R.id.activity_service_cancel_button_confirm);
        confirmButton.setOnClickListener(v -> {
            showCancelConfirmDialog();
        });

        // ロードサービスキャンセルの理由のEditTextにlengthを設定する
        cancelReasonEditText = findViewById(R.id.activity_service_cancel_edit_text);
        // LengthFilter cuts off any input past 900 characters, including pasted text.
        int maxLength = 900;
        cancelReasonEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

        // The button state is checked again after every edit, including the setText calls made by
        // the touch handler.
        cancelReasonEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                setConfirmButtonEnable();
            }
        });

        // 画面タッチでキーボードを閉じる
        View mainView = findViewById(R.id.activity_service_cancel_edit_root);
        // Starts from the screen's root view so that listeners reach every view under it.
        setHideKeyboard(mainView);
    }

    /**
     * Walks the tree depth first. Every view that is not an EditText gets a touch listener, and
     * every ViewGroup is walked into, so a touch on the reason field itself leaves the keyboard
     * open.
     */
    private void setHideKeyboard(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ServiceCancelActivity.this);

                    String checkText = cancelReasonEditText.getText().toString();
                    // toString never returns null here, so only the empty case is skipped. Calling
                    // setText fires the text watcher, which updates the button again.
                    if (null != checkText && checkText.length() > 0) {
                        cancelReasonEditText.setText(transFullnDelEmoji(checkText));
                    }
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still get their own click handling.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setHideKeyboard(innerView);
            }
        }
    }

    /**
     * ロードサービスをキャンセルする
     */
    private void sendServiceCancel() {

        // Media type for the JSON request body posted by SendServiceCancelTask.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // This naming policy writes a camelCase Java field such as fooBar as the snake_case key
        // foo_bar. The same policy is used to read the saved request, so its keys must be
        // snake_case too.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // The saved request's key is "SEVCEREQ" with the stored "SEVCENUM" value appended. If
        // nothing is saved under it, the method returns without sending anything or showing any
        // message.
        String requestData = PreferenceUtil.getString(this, "SEVCEREQ" + PreferenceUtil.getString(this, "SEVCENUM", ""), null);
        if(null == requestData){
            return;
        }

        // 依頼登録の依頼情報から値を設定する
        SendServiceCallTaskRequest sendServiceCallTaskRequest = gson.fromJson(requestData, SendServiceCallTaskRequest.class);

        // キャンセル依頼を設定する
        SendServiceCancelTaskRequest sendServiceCancelTaskRequest = new SendServiceCancelTaskRequest();
        // 受付番号
        sendServiceCancelTaskRequest.setShoukenNo(sendServiceCallTaskRequest.getShoukenNo());
        // 契約者カナ
        sendServiceCancelTaskRequest.setContnamekana(sendServiceCallTaskRequest.getContnamekana());
        // 車名
        sendServiceCancelTaskRequest.setCustomercarname(sendServiceCallTaskRequest.getCustomercarname());
        // 車番１
        sendServiceCancelTaskRequest.setCustomercarshaban1(sendServiceCallTaskRequest.getCustomercarshaban1());
        // 車番２
        sendServiceCancelTaskRequest.setCustomercarshaban2(sendServiceCallTaskRequest.getCustomercarshaban2());
        // 車番３
        sendServiceCancelTaskRequest.setCustomercarshaban3(sendServiceCallTaskRequest.getCustomercarshaban3());
        // 車番４
        sendServiceCancelTaskRequest.setCustomercarshaban4(sendServiceCallTaskRequest.getCustomercarshaban4());
        // 緯度
        sendServiceCancelTaskRequest.setCustomerlatitude(sendServiceCallTaskRequest.getCustomerlatitude());
        // 経度
        sendServiceCancelTaskRequest.setCustomerlongitude(sendServiceCallTaskRequest.getCustomerlongitude());
        // アンケート回答
        sendServiceCancelTaskRequest.setQuestionans(sendServiceCallTaskRequest.getQuestionans());
        // 電話番号
        sendServiceCancelTaskRequest.setTel(sendServiceCallTaskRequest.getTel());
        // トラブル詳細
        sendServiceCancelTaskRequest.setTroubledetail(sendServiceCallTaskRequest.getTroubledetail());
        // トラブル場所フラグ
        sendServiceCancelTaskRequest.setTroubleplaceflg(sendServiceCallTaskRequest.getTroubleplaceflg());
        // 登録番号を取得する
        sendServiceCancelTaskRequest.setUserid(PreferenceUtil.getString(this, "SEVCANUM", ""));
        // タイムスタンプ
        sendServiceCancelTaskRequest.setTimestamp(sendServiceCallTaskRequest.getTimestamp());
        // キャンセル理由
        sendServiceCancelTaskRequest.setCancelReason(cancelReasonEditText.getText().toString());

        // The cancel request is serialized with the same Gson, so its fields also become
        // snake_case keys.
        RequestBody body = RequestBody.create(gson.toJson(sendServiceCancelTaskRequest), JSON);
        // The result arrives in sendServiceCancelCallback; sending starts only after the user
        // confirms in showCancelConfirmDialog.
        new SendServiceCancelTask(this, sendServiceCancelCallback, getLoginInfo().getcToken(), getLoginInfo().getlToken(), false).execute(body);
    }

    /**
     * 完了後アラートの表示
     */
    private void showResultOkDialog() {

        // The title and message are literal strings rather than resources, with a single home
        // button.
        CustomDialogBuilder builder = new CustomDialogBuilder(this,"キャンセル完了", "ロードサービスをキャンセルしました。", R.string.common_dialog_button_home);
        builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {

                // トラブルメニュー画面へ戻る
                String sevcenum = PreferenceUtil.getString(getApplicationContext(), "SEVCENUM", "");

                PreferenceUtil.remove(getApplicationContext(), "SEVCANUM");
                PreferenceUtil.remove(getApplicationContext(), "SEVCENUM");
                PreferenceUtil.remove(getApplicationContext(), "SEVCEREQ" + sevcenum);

                Intent intent = new Intent(ServiceCancelActivity.this, TroubleMenuActivity.class);
                // The trouble menu is started with FLAG_ACTIVITY_NEW_TASK; this screen is not
                // finished here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onNegativePressed() {
            }
        });

        builder.showDialog(this);

    }

    /**
     * サービスキャンセル確認ダイアログを表示
     */
    private void showCancelConfirmDialog() {

        // ダイアログ表示
        CustomDialogBuilder builder = new CustomDialogBuilder(this,
                R.string.activity_service_cancel_confirm_dialog_title,
                R.string.activity_service_cancel_confirm_dialog_message,
                R.string.common_dialog_button_ok, R.string.common_dialog_button_no);
        builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                // キャンセル依頼を送信する
                sendServiceCancel();
            }
            @Override
            public void onNegativePressed() {}
        });
        builder.showDialog(this);
    }

    /**
     * 確認ボタンの有効無効を設定
     */
    private void setConfirmButtonEnable() {
        // Any text at all enables the button, including whitespace only. With black text on when
        // enabled and white when disabled, a five-character reason enables it and clearing the
        // field disables it.
        if (cancelReasonEditText.getText() != null && cancelReasonEditText.getText().toString().length() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.BLACK);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * 全角への変換と絵文字を削除する
     *
     * @param value 変換する文字
     */
    public static String transFullnDelEmoji(String value) {
        // Null and empty input come back unchanged.
        if (null != value && value.length() > 0) {
            // ICU's Halfwidth-Fullwidth transform turns half-width ASCII and half-width katakana
            // into full-width forms; for example, "A1" becomes "Ａ１".
            Transliterator halfToFullTransliterator = Transliterator.getInstance("Halfwidth-Fullwidth");
            value = halfToFullTransliterator.transliterate(value);
            // The negated class deletes every run of characters outside the listed ranges.
            // Characters made full width just above survive through the FF01–FF5E ranges.
            // Surrogate pairs, as used by emoji beyond the BMP, fall outside every range and are
            // removed. Line breaks and tabs are removed as well.
            value = value.replaceAll("[^" +
                    "\\u3000-\\u301C" + //CJK記号及び句読点(一部)
                    "\\u3041-\\u3093" + // ひらがな
                    "\\u309B-\\u309E" + // ひらがな濁点等
                    "\\u30A1-\\u30F6" + // カタカナ
                    "\\u30FB-\\u30FE" + // カタカナ濁点等
                    "\\u3400-\\u4DB5" + // CJK統合漢字拡張A
                    "\\u4E00-\\u9FC0" + // CJK統合漢字
                    "\\uF900-\\uFA6D" + // CJK互換漢字
                    "\\u00A2-\\u00F7" + // 記号(一部)
                    "\\u0391-\\u03C9" + // ギリシャ文字
                    "\\u0401-\\u0451" + // ロシア文字
                    "\\u2010-\\u201D" + // 記号(一部)
                    "\\u2190-\\u2312" + // 矢印等
                    "\\u2500-\\u254B" + // 罫線素片
                    "\\u25A0-\\u266F" + // 図形及び種々の記号(一部)
                    "\\uFF01-\\uFF0F" + // 全角記号(一部)
                    "\\uFF10-\\uFF19" + // 全角数字
                    "\\uFF1A-\\uFF20" + // 全角記号(一部)
                    "\\uFF21-\\uFF5A" + // 全角英字
                    "\\uFF5B-\\uFF5E" + // 全角記号
                    "\\uFFE0-\\uFFE6" + // 全角記号
                    "]+", "");
        }
        // Returns the input itself when it is null or empty, and the filtered text otherwise.
        return value;
    }

}
