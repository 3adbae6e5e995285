/*
 * Trouble menu whose buttons lead to accident registration, road service registration, certificate
 * selection or status screens, chosen by how many certificates are valid. On each resume it
 * rebuilds the accident and service certificate lists in the application object, where the click
 * handlers read them. A value stored under SEVCANUM switches the service flow. While it is set,
 * the service button shows a dial dialog instead of registering, and the service-status button is
 * visible. The status button posts a JSON request built from stored values.
 * getServiceCallStatusCallBack then opens the status screen or, when the service has ended, clears
 * those values.
 */
package jp.co.brasato.connectedcarapp.activities.trouble;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Map;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.activities.common.SelectCertificateActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.accident.AccidentListActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.accident.AccidentRegisterActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.roadservice.ServiceRegisterActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.roadservice.ServiceStatusActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.dto.Keiyaku;
import jp.co.brasato.connectedcarapp.common.request.GetServiceCallStatusRequest;
import jp.co.brasato.connectedcarapp.common.result.GetServiceCallStatusTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetServiceCallStatusTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TroubleMenuActivity extends BaseActivity {
    /*定数*/
    public static final String CRASHED_FLAG_NAME = "crashedflg";

    /*パラメータ*/
    private boolean isCrashed;
    /**
     * Kept as fields because setButtonVisibility toggles them on each resume and again after the
     * stored service values are cleared.
     */
    private Button buttonAccidentStatus;
    private Button buttonServiceStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_trouble_menu,
                R.string.activity_trouble_menu_text_title, false, true);

        // Read once; a missing extra counts as false, and onResume picks the label texts from it.
        isCrashed = this.getIntent().getBooleanExtra(CRASHED_FLAG_NAME, false);

        Button buttonAccident = findViewById(R.id.activity_trouble_menu_button_accident);
        buttonAccident.setOnClickListener((view) -> {
            // The info dialog opens only if the accident list built in onResume is non-null and
            // non-empty; otherwise an alert says no certificate is valid.
            if(getMyApp().getAccidentCertList() != null && getMyApp().getAccidentCertList().size() > 0) {
                showInfoDialog();
            }else{
                this.showAlertDialog(R.string.activity_trouble_menu_no_valid_cert_dialog_title,
                        R.string.activity_trouble_menu_no_valid_cert_dialog_message,
                        R.string.common_dialog_button_close);
            }
        });

        Button buttonService = findViewById(R.id.activity_trouble_menu_button_service);
        buttonService.setOnClickListener((view) -> {
            // With no SEVCANUM value stored, registration is offered; with one, the dial dialog is
            // shown instead.
            if(PreferenceUtil.getString(TroubleMenuActivity.this, "SEVCANUM", null) == null) {
                // Unlike the accident list, the service list is not null-checked; it is set in
                // onResume.
                if (getMyApp().getServiceCertList().size() == 1) {
                    // With exactly one certificate the selection step is skipped and its policy
                    // number is passed as selectedCertStr; several open selection in service mode,
                    // and none shows an alert.
                    Intent intentCert = new Intent(TroubleMenuActivity.this, ServiceRegisterActivity.class);
                    intentCert.putExtra("selectedCertStr", getMyApp().getServiceCertList().get(0).getkPolNo());
                    startActivity(intentCert);
                } else if (getMyApp().getServiceCertList().size() > 1) {
                    Intent intentCert = new Intent(TroubleMenuActivity.this, SelectCertificateActivity.class);
                    // The flows pass different flags, 52150 for accident and 52151 for service,
                    // and these must match what SelectCertificateActivity expects.
                    intentCert.putExtra(SelectCertificateActivity.PROCESS_FLAG_NAME, SelectCertificateActivity.PROCESS_FLAG_SERVICE);
                    startActivity(intentCert);
                } else {
                    showNoValidServiceCertDialog();
                }
            }else {
                showServiceInfoDialog();
            }
        });

        buttonAccidentStatus = findViewById(R.id.activity_trouble_menu_button_accident_status);
        // Visible only when the accident list is non-empty, as set by setButtonVisibility.
        buttonAccidentStatus.setOnClickListener((view) -> {
            Intent intentCert = new Intent(TroubleMenuActivity.this, AccidentListActivity.class);
            startActivity(intentCert);
        });

        buttonServiceStatus = findViewById(R.id.activity_trouble_menu_button_service_status);
        // Visible only while SEVCANUM is stored; pressing it posts a status request.
        buttonServiceStatus.setOnClickListener((view -> {
            getServiceStatus();
        }));
    }

    /**
     * The positive button opens the dialer with a fixed number through ACTION_DIAL, which fills in
     * the number without placing the call; the negative button goes on to accident registration.
     */
    private void showInfoDialog(){
        /*ダイアログの処理*/
        CustomDialogBuilder builder = new CustomDialogBuilder(
                this, R.string.activity_trouble_menu_dialog_title,
                R.string.activity_trouble_menu_dialog_message,
                R.string.activity_trouble_menu_dialog_button_1,
                R.string.activity_trouble_menu_dialog_button_2);
        builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:00000000000"));
                startActivity(intent);
            }
            @Override
            public void onNegativePressed() {
                // The list is read again at press time: one certificate goes straight to
                // registration with its policy and branch numbers, several go to selection in
                // accident mode, and an empty list shows the no-certificate alert.
                if (getMyApp().getAccidentCertList().size() == 1) {
                    //1つしか有効な証券が無い場合
                    Intent intentAccident = new Intent(TroubleMenuActivity.this, AccidentRegisterActivity.class);
                    intentAccident.putExtra("selectedCertStr", getMyApp().getAccidentCertList().get(0).getkPolNo());
                    intentAccident.putExtra("selCertEdaStr", getMyApp().getAccidentCertList().get(0).getkPolNoEda());
                    startActivity(intentAccident);
                }else if(getMyApp().getAccidentCertList().size() > 1){
                    Intent intentCert = new Intent(TroubleMenuActivity.this, SelectCertificateActivity.class);
                    intentCert.putExtra(SelectCertificateActivity.PROCESS_FLAG_NAME, SelectCertificateActivity.PROCESS_FLAG_ACCIDENT);
                    startActivity(intentCert);
                }else {
                    showNoValidCertDialog();
                }
            }
        });
        builder.showDialog(this);
    }

    /**
     * Shown while a service value is stored; the positive button dials the fixed number and cancel
     * does nothing.
     */
    private void showServiceInfoDialog(){
        /*ダイアログの処理*/
        CustomDialogBuilder builder = new CustomDialogBuilder(
                this, R.string.activity_trouble_menu_service_dialog_title,
                R.string.activity_trouble_menu_service_dialog_message,
                R.string.activity_trouble_menu_dialog_button_1,
                R.string.common_dialog_button_cancel);
        builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:00000000000"));
                startActivity(intent);
            }
            @Override
            public void onNegativePressed() {
                ;
            }
        });
        builder.showDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the accident item in the navigation menu inherited from BaseActivity each time
        // the screen comes back.
        navigationView.getMenu().findItem(R.id.navigation_accident).setChecked(true);

        // Labels are set again on every resume from isCrashed.
        if(isCrashed){
            TextView label1 = findViewById(R.id.activity_trouble_menu_text_view_1);
            label1.setText(R.string.activity_trouble_menu_label_text_3);

            TextView label2 = findViewById(R.id.activity_trouble_menu_text_view_2);
            label2.setText(R.string.activity_trouble_menu_label_text_4);
        }else{
            TextView label1 = findViewById(R.id.activity_trouble_menu_text_view_1);
            label1.setText(R.string.activity_trouble_menu_label_text_1);

            TextView label2 = findViewById(R.id.activity_trouble_menu_text_view_2);
            label2.setText(R.string.activity_trouble_menu_label_text_2);
        }

        /*事故受付用証券リストを取得*/
        ArrayList<Keiyaku> certList = CommonUtil.makeAccidentCertList(getMyApp().getCertList());
        // Both lists are rebuilt from the full certificate list on every resume, so a change to
        // that list shows up on the next resume.
        getMyApp().setAccidentCertList(certList);

        /*ロードサービス用証券リストを取得*/
        certList = CommonUtil.makeServiceCertList(getMyApp().getCertList());
        getMyApp().setServiceCertList(certList);

        /*ボタンの表示状態設定*/
        setButtonVisibility();
    }

    /**
     * Accident status is visible only for a non-null, non-empty accident list, and service status
     * only while SEVCANUM is stored. Called on resume and again after the stored service values
     * are removed.
     */
    private void setButtonVisibility(){
        if(getMyApp().getAccidentList() != null && getMyApp().getAccidentList().size() > 0){
            this.buttonAccidentStatus.setVisibility(View.VISIBLE);
        }else{
            this.buttonAccidentStatus.setVisibility(View.GONE);
        }
        if(PreferenceUtil.getString(this, "SEVCANUM", null)!= null){
            this.buttonServiceStatus.setVisibility(View.VISIBLE);
        }else{
            this.buttonServiceStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks are empty, so pressing the button only closes the alert.
     */
    private void showNoValidCertDialog(){
        //ダイアログ表示
        showAlertDialog(R.string.activity_trouble_menu_no_cert_dialog_title,
                R.string.activity_trouble_menu_no_cert_dialog_message,
                R.string.common_dialog_button_close,
                new CustomDialogBuilder.DialogCallbacks() {
                    @Override
                    public void onNegativePressed() {
                        ;
                    }

                    @Override
                    public void onPositivePressed() {
                        ;
                    }
                });
    }

    /**
     * Same as showNoValidCertDialog, but with the service title and message.
     */
    private void showNoValidServiceCertDialog(){
        showAlertDialog(R.string.activity_trouble_menu_no_service_cert_dialog_title,
                R.string.activity_trouble_menu_no_service_cert_dialog_message,
                R.string.common_dialog_button_close,
                new CustomDialogBuilder.DialogCallbacks() {
                    @Override
                    public void onNegativePressed() {
                        ;
                    }

                    @Override
                    public void onPositivePressed() {
                        ;
                    }
                });
    }

    /*----------*/
    /*非同期タスク*/
    /*----------*/
    //ロードサービスの状況取得タスクからのコールバック
    OnCompleteCallBack<GetServiceCallStatusTaskResult> getServiceCallStatusCallBack = new OnCompleteCallBack<GetServiceCallStatusTaskResult>() {
        // doPostProcess turns the result into an error code, where null or empty means success.
        @Override
        public void onResult(GetServiceCallStatusTaskResult result) {
            String errCode = doPostProcess(result);

            if ("COREAUTHERROR".equals(errCode)) {
                //コアトークン再取得エラーの場合
            } else if (errCode != null && errCode.length() > 0) {
                dismissProgressDialog();
                showSimpleDialog(errCode);
            } else {
                //エラーが発生しなかった場合は遷移処理へ
                getMyApp().setServiceCallStatus(result);
                // A dispatch status of -1 takes the ended branch; any other value opens the status
                // screen, telling it the menu is the previous screen.
                if(result.getDispatchStatus() != -1){
                    Intent intent = new Intent(TroubleMenuActivity.this, ServiceStatusActivity.class);
                    intent.putExtra(ServiceStatusActivity.PREVIOUS_ACTIVITY_NAME, ServiceStatusActivity.PREVIOUS_ACTIVITY_MENU);
                    startActivity(intent);
                }else{
                    // The stored service values are cleared so the menu offers registration again
                    // and hides the status button.
                    showSimpleDialog("該当ロードサービスは既に終了しています。");
                    //変数消去
                    String usrId = PreferenceUtil.getString(TroubleMenuActivity.this, "SEVCENUM", "");
                    PreferenceUtil.remove(TroubleMenuActivity.this, "SEVCANUM");
                    PreferenceUtil.remove(TroubleMenuActivity.this, "SEVCENUM");
                    PreferenceUtil.remove(TroubleMenuActivity.this, "SEVCEREQ" + usrId);
                    setButtonVisibility();
                }
            }
        }

        // This overload with response headers does nothing here.
        @Override
        public void onResult(GetServiceCallStatusTaskResult result, Map<String, String> headers) {
            ;
        }
    };

    /*----------*/
    /*共通処理*/
    /*----------*/
    /*ロードサービスの状況確認処理*/
    private void getServiceStatus(){
        // SEVCENUM goes in as the shouken number and SEVCANUM as the user id; either is null when
        // not stored.
        GetServiceCallStatusRequest request = new GetServiceCallStatusRequest();
        request.setShoukenNo(PreferenceUtil.getString(this, "SEVCENUM", null));
        request.setUserid(PreferenceUtil.getString(this, "SEVCANUM", null));

        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

        // Field names are written in lower case with underscores, so a field named shoukenNo is
        // sent as shouken_no.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        String json = gson.toJson(request);

        // The request carries both login tokens, and the result comes back through
        // getServiceCallStatusCallBack.
        new GetServiceCallStatusTask(this, getServiceCallStatusCallBack,
                this.getLoginInfo().getcToken(), this.getLoginInfo().getlToken(),
                false).execute(RequestBody.create(json, MEDIA_TYPE));
    }
}
