/*
 * Confirms that a road service request was sent and offers two paths: back to the trouble menu, or
 * a status lookup. The lookup posts the values stored under "SEVCENUM" and "SEVCANUM" through
 * GetServiceCallStatusTask. A dispatch status of -1 brings up a completion dialog whose OK clears
 * the stored request entries and returns to the trouble menu. Any other status is stored on the
 * application object, and ServiceStatusActivity opens with the register screen marked as the
 * previous screen.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.roadservice;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleMenuActivity;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.request.GetServiceCallStatusRequest;
import jp.co.brasato.connectedcarapp.common.result.GetServiceCallStatusTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetServiceCallStatusTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * ロードサービス依頼完了画面
 */
public class ServiceCompleteActivity extends BaseActivity {

    /**
     * Only the one-argument onResult handles the status result; the overload that takes a map is
     * empty.
     */
    OnCompleteCallBack<GetServiceCallStatusTaskResult> getServiceCallStatusCallBack = new OnCompleteCallBack<GetServiceCallStatusTaskResult>() {
        @Override
        public void onResult(GetServiceCallStatusTaskResult result) {
            String error = doPostProcess(result);

            // When doPostProcess reports "COREAUTHERROR", this callback returns without showing
            // anything itself.
            if ("COREAUTHERROR".equals(error)) {
                return;
            }

            if (error != null && error.length() > 0) {
                // エラー発生
                dismissProgressDialog();
                showSimpleDialog(error);
            } else {
                // 完了遷移の場合
                if (result.getDispatchStatus() == -1) {
                    showAlertDialog(R.string.activity_service_detail_complete_dialog_title, R.string.activity_service_detail_complete_dialog_message, R.string.common_dialog_button_ok, new CustomDialogBuilder.DialogCallbacks() {

                        @Override
                        public void onPositivePressed() {
                            // Read before the removals, because its value forms part of the
                            // "SEVCEREQ" key removed third; the same order is used in
                            // ServiceCancelActivity.
                            String sevcenum = PreferenceUtil.getString(getApplicationContext(), "SEVCENUM", "");

                            PreferenceUtil.remove(getApplicationContext(), "SEVCANUM");
                            PreferenceUtil.remove(getApplicationContext(), "SEVCENUM");
                            PreferenceUtil.remove(getApplicationContext(), "SEVCEREQ" + sevcenum);

                            Intent intent = new Intent(ServiceCompleteActivity.this, TroubleMenuActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // Unlike the menu button below, this path also finishes this screen
                            // after starting the trouble menu.
                            finish();
                        }

                        @Override
                        public void onNegativePressed() {
                        }
                    });
                } else {
                    // The status result is kept on the application object rather than sent in the
                    // intent.
                    getMyApp().setServiceCallStatus(result);
                    // 成功遷移
                    Intent intent = new Intent(ServiceCompleteActivity.this, ServiceStatusActivity.class);
                    // 前画面情報を設定する
                    intent.putExtra(ServiceStatusActivity.PREVIOUS_ACTIVITY_NAME, ServiceStatusActivity.PREVIOUS_ACTIVITY_REGISTER);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onResult(GetServiceCallStatusTaskResult result, Map<String, String> hashMap) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_trouble_service_complete, R.string.activity_service_complete_text_title, false, true);
        enableTelButton();

        // 依頼状況照会へ
        findViewById(R.id.activity_service_complete_button_show_status).setOnClickListener(v -> getServiceStatus());

        // トラブルメニュー画面へ戻る
        findViewById(R.id.activity_service_complete_button_return).setOnClickListener(view -> {
            Intent intent = new Intent(ServiceCompleteActivity.this, TroubleMenuActivity.class);
            // The trouble menu is started with FLAG_ACTIVITY_NEW_TASK, and this screen is not
            // finished by this button.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    /**
     * サービス依頼状況取得
     */
    private void getServiceStatus() {
        // 取得リクエストの作成
        GetServiceCallStatusRequest request = new GetServiceCallStatusRequest();
        // 取得リクエストの設定
        request.setShoukenNo(PreferenceUtil.getString(this, "SEVCENUM", null));
        // Both preference reads default to null. Gson leaves out null fields by default, so a
        // missing value drops that key from the JSON.
        request.setUserid(PreferenceUtil.getString(this, "SEVCANUM", null));

        // リクエスト処理
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Snake_case naming, as with the other request bodies posted in this document.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        RequestBody body = RequestBody.create(gson.toJson(request), JSON);

        // Passes null as the first argument, where the other screens here pass the activity; the
        // result arrives in getServiceCallStatusCallBack.
        new GetServiceCallStatusTask(null, getServiceCallStatusCallBack, getLoginInfo().getcToken(), getLoginInfo().getlToken(), false).execute(body);
    }

}
