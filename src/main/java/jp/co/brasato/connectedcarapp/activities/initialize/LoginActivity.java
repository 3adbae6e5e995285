/*
 * Drives the login screen: it restores the saved ID, a shortened form of the stored encrypted
 * password and the checkbox state. It then logs in either when the button is pressed or
 * automatically at start, optionally behind a biometric prompt. doLogin builds a JSON request
 * carrying either the stored encrypted password or the typed one. authCallback then saves the
 * credentials, tokens, customer number, contracts and accidents before handing off to master-data
 * loading, and doGetMyPageInfo later reuses those tokens and that customer number. Separately, a
 * permission-status task runs on create and on each resume and is cancelled on pause; missing
 * permissions lead to dialogs that can finish the activity.
 */
package jp.co.brasato.connectedcarapp.activities.initialize;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseLoginActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.KeyStoreManager;
import jp.co.brasato.connectedcarapp.common.dto.Jiko;
import jp.co.brasato.connectedcarapp.common.request.GetAuthenticationTaskRequest;
import jp.co.brasato.connectedcarapp.common.result.GetAuthenticationTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetParmissionStatusTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetAuthenticationTask;
import jp.co.brasato.connectedcarapp.common.task.GetMyPageTask;
import jp.co.brasato.connectedcarapp.common.task.GetParmissionStatusTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;
import jp.co.brasato.connectedcarapp.service.SendDriveDataService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * ログインアクティビティ
 *
 */
public class LoginActivity extends BaseLoginActivity implements CompoundButton.OnCheckedChangeListener {

    /** ログアウトとしての遷移を示すフラグ */
    public static final String LOGOUT_FLAG_NAME = "LOGOUTFLAG";
    /** キーの無い場合の遷移を示すフラグ */
    public static final String NO_CERT_FLAG_NAME = "NOCERTFLAG";

    /** チェックボックス類 */
    private CheckBox checkBoxSaveId, checkBoxSavePwd, checkBoxAutoLogin;
    /** ログインID */
    private EditText etUserId;
    /** パスワード */
    private EditText etPassword;
    /** 画面に表示するマスクされたパスワード */
    private String maskedPwd = "";

    /** 保存したログイン情報の管理 */
    KeyStoreManager keyStoreManager;
    /** 権限なしのアラートダイアログを出しているときTRUE */
    private boolean isShowingsPermissionAlertDialog = false;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, which
     * separates this activity's request from others handed to the superclass.
     */
    private final int REQUEST_PERMISSIONS = 9909;
    /**
     * Latest permission-status task, kept so onPause can cancel it; each call to
     * getParmissionStatus replaces it.
     */
    private GetParmissionStatusTask getParmissionStatusTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_initialize_login, R.string.activity_login_text_title, false, true);

        // 車載器との接続サービスを起動する
        if (getAppInfo().getDefaultCertNumber() == null || getAppInfo().getDefaultCertNumber().length() <= 0) {
            // The connection service is started only when the default cert number is null or
            // empty.
            startConnectionService();
        }

        //自動ログインのスキップ要求
        boolean isLogout = getIntent().getBooleanExtra(LOGOUT_FLAG_NAME, false);
        //有効な証明書が無い場合の遷移要求
        boolean isNoValidCert = getIntent().getBooleanExtra(NO_CERT_FLAG_NAME, false);

        // Created before the fields are restored because getStoredUserId and getStoredEncPass read
        // through it.
        keyStoreManager = new KeyStoreManager(getApplicationContext(), getMyApp().getKeyStore());
        // ビューの取得
        etUserId = findViewById(R.id.activity_login_edit_text_id);
        etPassword = findViewById(R.id.activity_login_edit_text_password);

        //保存したログイン情報を復元

        etUserId.setText(getStoredUserId(keyStoreManager));
        String encKey = getStoredEncPass(keyStoreManager);

        // The field never shows the stored encrypted key itself, only its first 14 characters: for
        // a 40-character key maskedPwd holds characters 0 to 13, while a key of 14 characters or
        // fewer leaves maskedPwd at its initial value. doLogin compares the field with maskedPwd
        // to decide whether to send the stored key.
        if (encKey.length() > 14) {
            maskedPwd = encKey.substring(0, 14);
        }

        etPassword.setText(maskedPwd);

        checkBoxSaveId = findViewById(R.id.activity_login_checkbox_save_id);
        checkBoxSavePwd = findViewById(R.id.activity_login_checkbox_save_pwd);
        checkBoxAutoLogin = findViewById(R.id.activity_login_checkbox_auto_login);

        // リスナ登録
        checkBoxSaveId.setOnCheckedChangeListener(this);
        checkBoxSavePwd.setOnCheckedChangeListener(this);
        // Listeners are attached before setCheckBoxStatus restores the saved state, so the restore
        // runs through onCheckedChanged: a saved auto-login flag turns both save boxes on,
        // whatever their own saved flags were.
        checkBoxAutoLogin.setOnCheckedChangeListener(this);
        // チェックボックスの状態を復元
        setCheckBoxStatus();


        /**
         * ログインIDまたはパスワードお忘れ時リンクへの遷移
         */
        Button btnLostInfo = findViewById(R.id.activity_login_button_lost_info);
        // Opens the help page for a forgotten ID or password through ACTION_VIEW, outside the app.
        btnLostInfo.setOnClickListener(view ->{
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://faq.insurer.example/faq/show/126/?site_domain=faq"));
            startActivity(intent);
        });

        /**
         * ログイン実行ボタン押下時処理、ログインにチャレンジ
         */
        Button btnConfirm = findViewById(R.id.activity_login_button_confirm);
        // An empty ID or password makes the press do nothing and shows no message. Checkbox states
        // are written to app info only in this handler, so a later start restores what was chosen
        // at the last manual login attempt.
        btnConfirm.setOnClickListener(view ->{
            //入力チェック--------------
            if (etUserId.getText().toString() == null || etUserId.getText().toString().length() <= 0){
                return;
            }
            if (etPassword.getText().toString() == null || etPassword.getText().toString().length() <= 0){
                return;
            }
            pMessage = R.string.common_dialog_progress;
            //チェック完了--------------
            getAppInfo().setCheckBoxSaveId(checkBoxSaveId.isChecked());
            getAppInfo().setCheckBoxSavePwd(checkBoxSavePwd.isChecked());
            getAppInfo().setCheckBoxAutoLogin(checkBoxAutoLogin.isChecked());

            // Clearing auto-login also switches biometric login off, so turning auto-login back on
            // later asks about biometrics again.
            if (!checkBoxAutoLogin.isChecked()) {
                getAppInfo().setEnabledBiometricLogin(false); //自動ログイン解除されたら、認証も解除
            }
            // When auto-login is enabled and biometrics are not yet on, devices that support
            // biometrics are first asked whether to use them; otherwise login starts at once.
            if (isEnableAutoLogin() && !getAppInfo().isEnabledBiometricLogin()) {
                if (CommonUtil.checkBiometricSupport(getApplicationContext())) {
                    //生体認証を使うか確認
                    showUseBiometricAuthDialog();
                } else {
                    doLogin();
                }
            } else {
                doLogin();
            }
        });

        // With the no-valid-cert flag set, the alert takes the place of auto-login and of this
        // permission check; onResume still runs the permission check afterwards.
        if (isNoValidCert) {
            showNoValidCertAlert();
            return;
        }
        //自動ログイン
        if (isEnableAutoLogin() && !isLogout) {
            // Auto-login runs only when it is enabled and the activity was not opened for logout;
            // with biometrics on, the login waits for onAuthenticationSucceeded.
            if (getAppInfo().isEnabledBiometricLogin()) {
                showBiometricPrompt();
            } else {
                //生体認証無しは直接ログイン
                pMessage = R.string.common_dialog_progress_auto_login;
                doLogin();
            }
        }
        //権限状態を取得
        getParmissionStatus();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any pending permission-status task; onResume starts a new one, so the check
        // repeats each time the screen comes back to the front.
        if (getParmissionStatusTask != null) {
            getParmissionStatusTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //権限状態を取得
        getParmissionStatus();
    }

    /**
     * 認証結果の受け取り
     */
    OnCompleteCallBack<GetAuthenticationTaskResult> authCallback = new OnCompleteCallBack<GetAuthenticationTaskResult>() {
        @Override
        public void onResult(GetAuthenticationTaskResult result, Map<String, String> responseHeaders) {
            // A result of "COREAUTHERROR" from doPostProcess returns without dismissing the
            // progress dialog or showing anything. Any other non-empty message dismisses the
            // dialog and is shown to the user.
            String errorMessage = doPostProcess(result);
            if ("COREAUTHERROR".equals(errorMessage)) {
                return;
            }
            if (errorMessage != null && errorMessage.length() > 0) {
                dismissProgressDialog();
                showSimpleDialog(errorMessage);
                return;
            }
            //ログイン情報を保存
            storeLoginInfo(etUserId.getText().toString(), result.getEncPassword());
            // Tokens are read from the response headers "cToken" and "lToken"; doGetMyPageInfo
            // later sends them together with the customer number saved next.
            getLoginInfo().setcToken(responseHeaders.get("cToken"));
            getLoginInfo().setlToken(responseHeaders.get("lToken"));
            getLoginInfo().setCustomerNo(result.getCustomerNo());
            SendDriveDataService.startService(getApplicationContext());
            // The contract list from the my-page data becomes the app's cert list.
            getMyApp().setCertList((ArrayList) result.getMypageData().getKeiyaku());
            //証券番号と事故番号のある事故のみ保持
            ArrayList<Jiko> accidentList = new ArrayList<>();
            // Accidents missing either the policy number or the accident number are dropped; for
            // example, three entries where one has a null accident number leave two.
            for (Jiko jiko : result.getMypageData().getJiko()) {
                if (jiko.getjPolNo() != null && jiko.getjJikoNo() != null) {
                    accidentList.add(jiko);
                }
            }
            getMyApp().setAccidentList(accidentList);
            doGetMasterDataInfo();
        }

        // This overload does nothing; authentication results are handled in the overload that
        // receives response headers.
        @Override
        public void onResult(GetAuthenticationTaskResult result) {}
    };

    private void doLogin(){
        //認証リクエストを作成
        GetAuthenticationTaskRequest request = new GetAuthenticationTaskRequest();
        request.setUsername(etUserId.getText().toString());
        String stringPassword = etPassword.getText().toString();

        // If the field still holds exactly maskedPwd, the password was not retyped, so the stored
        // encrypted key is sent and the plain password stays null. Any edit, even of one
        // character, sends the typed text as the plain password with no encrypted key.
        if (maskedPwd.equals(stringPassword)) {
            request.setEncPassword(getStoredEncPass(keyStoreManager));
            //パスワードはnull
            request.setPassword(null);
        } else {
            request.setEncPassword(null);
            request.setPassword(etPassword.getText().toString());
        }
        // This naming policy writes Java field names in lower case with underscores, so a field
        // named encPassword would be sent as enc_password.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(
                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        String json = gson.toJson(request);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        // pMessage chooses the progress text: the ordinary message set by the button handler, or
        // the auto-login message set in onCreate.
        new GetAuthenticationTask(this, authCallback, true, pMessage)
                .execute(RequestBody.create(json,mediaType));
    }

    //------------------------------------------------------------------------------------------
    //マイページ情報を取得
    //------------------------------------------------------------------------------------------
    @Override
    protected void doGetMyPageInfo() {
        // Relies on the customer number and tokens stored in authCallback, so it has values to
        // send only after a successful authentication.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("CUST_NO", getLoginInfo().getCustomerNo());
        new GetMyPageTask(this, myPageCallback, getLoginInfo().getcToken(), getLoginInfo().getlToken(), false, pMessage)
                .execute(paramMap);
    }

    /**
     * OK leads to the biometric prompt, which calls doLogin only on success. No logs in without
     * enabling biometrics, so the question comes back at the next manual login with auto-login on.
     */
    private void showUseBiometricAuthDialog() {
        final CustomDialogBuilder dialog = new CustomDialogBuilder(this, R.string.activity_login_dialog_biometric_1, R.string.activity_login_dialog_biometric_2,
                R.string.common_dialog_button_ok, R.string.common_dialog_button_no);
        dialog.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                showBiometricPrompt();
            }

            @Override
            public void onNegativePressed() {
                doLogin();
            }
        });
        dialog.showDialog(this);
    }

    /**
     * When the save-ID flag is off this returns an empty string instead of reading the key store.
     */
    private String getStoredUserId(KeyStoreManager keyStoreManager) {
        if (getAppInfo().isCheckedBoxSaveId()) {
            return keyStoreManager.getUserId();
        } else {
            return "";
        }
    }

    /**
     * When the save-password flag is off this returns an empty string, so onCreate's length check
     * and doLogin's comparison still have a string to work on.
     */
    private String getStoredEncPass(KeyStoreManager keyStoreManager) {
        if (getAppInfo().isCheckedBoxSavePwd()) {
            return keyStoreManager.getPassword();
        } else {
            return "";
        }
    }

    //チェックボックスの状態を復元
    private void setCheckBoxStatus() {
        checkBoxSaveId.setChecked(getAppInfo().isCheckedBoxSaveId());
        checkBoxSavePwd.setChecked(getAppInfo().isCheckedBoxSavePwd());
        checkBoxAutoLogin.setChecked(getAppInfo().isCheckedBoxAutoLogin());
    }


    //ログイン成功時に保存
    private void storeLoginInfo(String id, String enkey_pwd) {
        // Saves the ID and the server-returned encrypted password after every successful login,
        // whatever the checkboxes say; the save flags only decide whether the getters hand them
        // back.
        KeyStoreManager keyStoreManager = new KeyStoreManager(getApplicationContext(), getMyApp().getKeyStore());
        keyStoreManager.saveUserId(id);
        keyStoreManager.savePassword(enkey_pwd);
    }

    //生体認証エラー時にクリア
    private void removeStoredPassword() {
        // Clearing save-password here also clears auto-login through onCheckedChanged; the app
        // info flags stay as they are until the login button is next pressed.
        etPassword.setText("");
        checkBoxSavePwd.setChecked(false);
        checkBoxAutoLogin.setChecked(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Setting a box from inside this listener calls it again, but that cannot loop: checking a
        // save box or clearing auto-login falls into branches that change nothing further.
        if (buttonView == checkBoxAutoLogin) {
            //自動ログインが押されたとき
            if (buttonView.isChecked()) {
                // チェックが付いた場合
                checkBoxSaveId.setChecked(true);
                checkBoxSavePwd.setChecked(true);
            }
        } else if (buttonView == checkBoxSaveId || buttonView == checkBoxSavePwd) {
            if (!buttonView.isChecked()) {
                // チェックが外された場合
                checkBoxAutoLogin.setChecked(false);
            }
        }
    }

    private Handler handler = new Handler();
    /**
     * The Handler is created while the activity is built on the main thread, so this executor
     * posts biometric callbacks to the main looper, where they may touch views.
     */
    private Executor executor = (Runnable runnable)-> handler.post(runnable);
    private void showBiometricPrompt() {

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getText(R.string.activity_login_dialog_biometric_3))
                .setSubtitle(getText(R.string.activity_login_dialog_biometric_4))
                .setNegativeButtonText(getText(R.string.common_dialog_button_cancel))
                .build();
        BiometricPrompt biometricPrompt = new BiometricPrompt(LoginActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // In AndroidX, pressing the prompt's cancel button also arrives here as an error,
                // so cancelling clears the shown password and the save-password and auto-login
                // boxes.
                super.onAuthenticationError(errorCode, errString);
                //認証エラーのときは無効とする
                removeStoredPassword();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
                // Biometric login is switched on only after a successful match, so from then on
                // startup auto-login shows the prompt instead of logging in directly.
                getAppInfo().setEnabledBiometricLogin(true);
                doLogin();
            }

            @Override
            public void onAuthenticationFailed() {
                // A failed match leaves the prompt open for another try; nothing else happens
                // here.
                super.onAuthenticationFailed();
            }
        });

        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * 必要パーミッションが許可されているかを取得
     */
    private void getParmissionStatus() {
        // The task gets an empty parameter map; its callback ignores the result and checks
        // permissions again through CommonUtil.
        getParmissionStatusTask= new GetParmissionStatusTask(this, getParmissionStatusCallBack, true);
        HashMap<String, String> paramMap = new HashMap<>();
        getParmissionStatusTask.execute(paramMap);
    }

    OnCompleteCallBack<GetParmissionStatusTaskResult> getParmissionStatusCallBack = new OnCompleteCallBack<GetParmissionStatusTaskResult>() {
        @Override
        public void onResult(GetParmissionStatusTaskResult result) {
            if (!CommonUtil.arePermissionsGranted(LoginActivity.this)) {
                showPermissionAlertDialog();
            }
        }
        @Override
        public void onResult(GetParmissionStatusTaskResult result, Map<String, String> responseHeaders) {}
    };

    /**
     * 権限が無いときにアラートダイアログを出す
     */
    private void showPermissionAlertDialog() {
        final CustomDialogBuilder dialog = new CustomDialogBuilder(this,
                R.string.activity_guide_dialog_title,
                R.string.activity_guide_dialog_message,
                R.string.common_dialog_button_ok,
                R.string.common_dialog_button_cancel);
        dialog.setCallbacks(
                new CustomDialogBuilder.DialogCallbacks() {
                    @Override
                    public void onPositivePressed() {
                        // The user's answer comes back in onRequestPermissionsResult under
                        // REQUEST_PERMISSIONS.
                        ActivityCompat.requestPermissions(LoginActivity.this, CommonUtil.getPermissions(), REQUEST_PERMISSIONS);
                    }

                    @Override
                    public void onNegativePressed() {
                        finish();//ダイアログのキャンセルで、アプリを終了
                    }
                });
        // The flag is set when the dialog is first shown and is not cleared in this class, so
        // later checks in the same activity instance do not open it again.
        if (!isShowingsPermissionAlertDialog) {
            isShowingsPermissionAlertDialog = true;
            dialog.showDialog(LoginActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If any permission is still refused after this request, a dialog follows that can only
        // finish the activity; other request codes go to the superclass.
        if (requestCode == REQUEST_PERMISSIONS) {
            if (!CommonUtil.arePermissionsGranted(LoginActivity.this)) {
                showAppFinishAlertDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * パーミッションを許可しなかった場合、アプリを終了
     */
    private void showAppFinishAlertDialog() {
        // -1 is passed as the negative label, and both callbacks call finish, so any button closes
        // the activity.
        final CustomDialogBuilder dialog = new CustomDialogBuilder(this,
                R.string.activity_guide_finish_dialog_title,
                R.string.activity_guide_finish_dialog_message,
                R.string.activity_guide_finish_dialog_btn_confirm,
                -1);
        dialog.setCallbacks(
                new CustomDialogBuilder.DialogCallbacks() {
                    @Override
                    public void onPositivePressed() {
                        finish();
                    }

                    @Override
                    public void onNegativePressed() {
                        finish();
                    }
                });
        dialog.showDialog(LoginActivity.this);
    }

}
