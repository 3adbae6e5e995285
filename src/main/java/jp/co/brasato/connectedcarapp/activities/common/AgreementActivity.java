/*
 * Shows the terms-of-use HTML kept in preferences and, on first-run or changed-terms flows, lets
 * the user accept it and moves on to the next screen. onCreate reads the process flag, loads the
 * saved HTML into a WebView and, only for the initial flow, wires the OK button. Accepting stores
 * the version name from the intent, then opens the guide, opens the login screen, or logs in
 * automatically. Auto-login runs doLogin, whose authCallback fills login info, the contract list
 * and the accident list before master data is fetched; doGetMyPageInfo reuses the tokens and
 * customer number that the callback stored.
 */
package jp.co.brasato.connectedcarapp.activities.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseLoginActivity;
import jp.co.brasato.connectedcarapp.activities.initialize.GuideActivity;
import jp.co.brasato.connectedcarapp.activities.initialize.LoginActivity;
import jp.co.brasato.connectedcarapp.common.KeyStoreManager;
import jp.co.brasato.connectedcarapp.common.LogUtil;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.dto.Jiko;
import jp.co.brasato.connectedcarapp.common.request.GetAuthenticationTaskRequest;
import jp.co.brasato.connectedcarapp.common.result.GetAuthenticationTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetAuthenticationTask;
import jp.co.brasato.connectedcarapp.common.task.GetMyPageTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;
import jp.co.brasato.connectedcarapp.service.SendDriveDataService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import timber.log.Timber;

/**
 * 規約画面クラス
 */
public class AgreementActivity extends BaseLoginActivity {
    /**
     * Intent extra key for the terms version name; on OK it becomes the app's stored terms
     * version.
     */
    public static final String TOS_VERSION_NAME_STRING = "TOSVERNAME";
    /**
     * Intent extra key for the process flag, read once in onCreate.
     */
    public static final String PROCESS_FLAG_NAME = "processFlagStr";
    /**
     * Initial-flow flag and the default when the extra is absent; the two flag values are only
     * compared for equality.
     */
    public static final int PROCESS_FLAG_INIT = 68549;
    /**
     * Settings-flow flag: the terms are shown for viewing only, and the OK button is hidden.
     */
    public static final int PROCESS_FLAG_SETTINGS = 68552;

    /**
     * Set once in onCreate; it picks the title bar arguments and whether the OK button is shown.
     */
    private int currentProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // 処理フラグ
        currentProcess = intent.getIntExtra(PROCESS_FLAG_NAME, PROCESS_FLAG_INIT);

        // get version name
        final String versionName = intent.getStringExtra(TOS_VERSION_NAME_STRING);

        // The two branches differ only in the third setActivityLayout argument: false for the
        // initial flow, true for the settings flow.
        if(currentProcess == PROCESS_FLAG_INIT) {
            // 画面とタイトルバーの初期化
            setActivityLayout(R.layout.activity_common_agreement, R.string.activity_agreement_text_title, false, true);
        } else {
            // 画面とタイトルバーの初期化
            setActivityLayout(R.layout.activity_common_agreement, R.string.activity_agreement_text_title, true, true);
        }

        // 規約内容の取得
        WebView wv = findViewById(R.id.activity_agreement_webview);
        // Terms HTML saved under "TOSVECNT"; if nothing is saved, the empty default gives a blank
        // page.
        String data = PreferenceUtil.getString(this, "TOSVECNT", "");

        // The buffer adds nothing, so html equals data.
        String html = (new StringBuffer())
                .append(data)
                .toString();
        // Black background behind the loaded terms page.
        wv.setBackgroundColor(Color.BLACK);
        wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // OKボタン
        Button okButton = findViewById(R.id.activity_agreement_button_ok);
        // Only the initial flow gets an OK handler; any other flag hides the button instead.
        if(currentProcess == PROCESS_FLAG_INIT) {
            // 規約更新時
            if (getMyApp().getAppInfo().getTosVersion().length() > 0) {
                showAlertDialog(R.string.activity_agreement_changed_dialog_title,
                        R.string.activity_agreement_changed_dialog_message,
                        R.string.common_dialog_button_ok);
            }
            okButton.setOnClickListener(v -> {
                Timber.i(makeLog(LogUtil.LOG_TYPE.USER_ACTION, LogUtil.LOG_ACTION.PRESSED, "ボタン；OK"));
                // Inside this listener the flag always equals PROCESS_FLAG_INIT, because the
                // listener is only set in that branch.
                if (currentProcess == PROCESS_FLAG_INIT) {
                    // Marks this version as accepted; it is null if the intent carried no version
                    // name.
                    getMyApp().getAppInfo().setTosVersion(versionName);
                    // If the guide has not been read yet, the guide opens instead of any login.
                    if (getMyApp().getAppInfo().isGuideRead()) {
                        // Logs in silently only when auto-login is enabled and biometric login is
                        // off; otherwise the login screen opens.
                        if (isEnableAutoLogin() && !getAppInfo().isEnabledBiometricLogin()) {
                            // Set before doLogin because doLogin passes pMessage to the task as
                            // its progress message.
                            pMessage = R.string.common_dialog_progress_auto_login;
                            doLogin();
                        } else {
                            Intent intentNewLogin = new Intent(AgreementActivity.this, LoginActivity.class);
                            startActivity(intentNewLogin);
                            // Finishing removes this screen from the back stack after navigating
                            // away.
                            finish();
                        }
                    } else {
                        // First launch: the guide screen comes before any login.
                        Intent intentGuide = new Intent(AgreementActivity.this, GuideActivity.class);
                        startActivity(intentGuide);
                        finish();
                    }
                } else {
                    finish();
                }
            });
        }else{
            // 規約画面表示時はOKボタン非表示
            okButton.setVisibility(View.GONE);
        }
    }

    /**
     * ログイン処理
     */
    private void doLogin() {
        // Sends the stored user ID and encrypted password as a JSON body to the authentication
        // task. Gson's LOWER_CASE_WITH_UNDERSCORES policy maps a field such as encPassword to
        // "enc_password". The single OkHttp RequestBody is the task's only parameter, and the
        // results come back in authCallback.
        KeyStoreManager keyStoreManager = new KeyStoreManager(this.getApplicationContext(),
                getMyApp().getKeyStore());
        GetAuthenticationTaskRequest request = new GetAuthenticationTaskRequest();
        request.setUsername(keyStoreManager.getUserId());
        request.setEncPassword(keyStoreManager.getPassword());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        Object[] params = new Object[1];
        params[0] = RequestBody.create(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create().toJson(request), mediaType);
        new GetAuthenticationTask(this,  authCallback, true, pMessage).execute(params);
    }

    /**
     * 認証処理コールバック
     */
    OnCompleteCallBack<GetAuthenticationTaskResult> authCallback = new OnCompleteCallBack<GetAuthenticationTaskResult>() {
        // Left empty; this screen's handling is in the overload that also receives the response
        // headers.
        @Override
        public void onResult(GetAuthenticationTaskResult result) {
        }

        @Override
        public void onResult(GetAuthenticationTaskResult result, final Map<String, String> headerMap) {
            // doPostProcess turns the result into an error message; null or empty means success.
            String errorMessage = doPostProcess(result);
            // エラーが発生した場合は処理を中断する
            if("COREAUTHERROR".equals(errorMessage)){
                // For this code the callback returns at once, without dismissing the progress
                // dialog or showing an error here.
                return;
            }

            // For any other error, close the progress dialog and show the message.
            if(errorMessage != null && errorMessage.length() > 0) {
                dismissProgressDialog();
                showLoginErrorDialog(errorMessage);
                return;
            }

            /*
             * ログイン情報のセット
             */
            getLoginInfo().setcToken(headerMap.get("cToken"));
            // Both tokens come from the response headers; doGetMyPageInfo later sends them with
            // the customer number.
            getLoginInfo().setlToken(headerMap.get("lToken"));
            getLoginInfo().setCustomerNo(result.getCustomerNo());

            /*
             * 運転データ送信サービスの生成
             */
            SendDriveDataService.startService(getApplicationContext());

            // 契約情報をメモリー保存
            getMyApp().setCertList((ArrayList) result.getMypageData().getKeiyaku());

            // パラメータ不備の事故情報は除去する
            ArrayList<Jiko> jikoList = new ArrayList<>();
            // Keeps only accidents with both a policy number and an accident number; for example,
            // 3 entries with one null jJikoNo leave 2 in the list.
            for (Jiko jiko : result.getMypageData().getJiko()) {
                if( jiko.getjPolNo() != null && jiko.getjJikoNo() != null){
                    jikoList.add(jiko);
                }
            }
            getMyApp().setAccidentList(jikoList);

            // 契約情報までは取得したのでマスター情報の取得へ
            doGetMasterDataInfo();
        }
    };

    /**
     * マイページ情報取得処理
     */
    @Override
    protected void doGetMyPageInfo() {
        // Builds the my-page request from the customer number and the two tokens that authCallback
        // stored, with results going to myPageCallback.
        HashMap params = new HashMap<>();
        params.put("CUST_NO", getLoginInfo().getCustomerNo());
        new GetMyPageTask(this, myPageCallback, getLoginInfo().getcToken(), getLoginInfo().getlToken(), false, pMessage).execute(params);
    }
}
