/*
 * Runs the steps that follow login and sends the user to the right screen. A subclass calls
 * doGetMasterDataInfo, which starts a master-data task with the login tokens. The task reports to
 * getMasterDataCallback, which runs the shared post-processing and stores the fetched dictionary
 * and the list of valid contracts on the application object. From the count of valid contracts and
 * the saved default number, it then opens the my-page screen, the certificate selection screen or
 * the login screen. Errors open a dialog whose close button returns to login with a logout flag,
 * and subclasses must supply doGetMyPageInfo.
 */
package jp.co.brasato.connectedcarapp.activities;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.common.SelectCertificateActivity;
import jp.co.brasato.connectedcarapp.activities.initialize.LoginActivity;
import jp.co.brasato.connectedcarapp.activities.main.MyPageActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.LogUtil;
import jp.co.brasato.connectedcarapp.common.dto.Keiyaku;
import jp.co.brasato.connectedcarapp.common.result.GetMasterDataTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetMyPageTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetAuthenticationTask;
import jp.co.brasato.connectedcarapp.common.task.GetMasterDataTask;
import jp.co.brasato.connectedcarapp.common.task.GetMyPageTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;

import timber.log.Timber;

/**
 * ログイン処理を行う際に拡張するActivityです。
 *
 */
public abstract class BaseLoginActivity extends BaseActivity {

    /** 認証情報取得 */
    protected GetAuthenticationTask getAuthenticationTask;
    /** マイページ情報取得 */
    protected GetMyPageTask getMyPageTask;
    /** プログレス出力メッセージ */
    public int pMessage = R.string.common_dialog_progress;

    /**
     * ログイン例外ダイアログを表示します。
     *
     * @param message メッセージ
     */
    protected void showLoginErrorDialog(String message) {
        // Only the close button acts: it starts the login screen with LOGOUTFLAG set to true, and
        // the negative callback does nothing.
        showAlertDialog(null, message, R.string.common_dialog_button_close, new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                // 閉じるボタン押下時はログイン画面へ遷移
                Intent intent = new Intent(BaseLoginActivity.this, LoginActivity.class);
                // ログアウトフラグをセット
                intent.putExtra("LOGOUTFLAG", true);
                startActivity(intent);
            }

            @Override
            public void onNegativePressed() {}
        });
    }

    /**
     * マスターデータ取得完了コールバック
     */
    protected OnCompleteCallBack<GetMasterDataTaskResult> getMasterDataCallback = new OnCompleteCallBack<GetMasterDataTaskResult>() {

        @Override
        public void onResult(GetMasterDataTaskResult result) {
            // 共通のログイン後処理
            String errorMessage = doPostProcess(result);
            // CoreAuth認証エラー時は何もしない
            if ("COREAUTHERROR".equals(errorMessage)){
                // The marker string ends handling at once and leaves the progress dialog as it is.
                // Any other non-empty text is shown as a login error after the progress dialog is
                // dismissed, and null or empty means success.
                return;
            } else if (errorMessage != null && errorMessage.length() > 0) {
                dismissProgressDialog();
                // エラー時はログインエラーダイアログを表示
                showLoginErrorDialog(errorMessage);
                return;
            }
            // マスターデータ取得完了をログ出力
            Timber.i(makeLog(LogUtil.LOG_TYPE.CLOUD, LogUtil.LOG_ACTION.SUCCEED, "マスターデータ取得OK"));

            // 取得したマスターデータを保存
            Object rawDictionary =  result.getResult();
            // The task result is cast unchecked to a string-to-string map and kept on the
            // application object.
            LinkedTreeMap<String, String> tempMap = (LinkedTreeMap<String, String>) rawDictionary;
            getMyApp().setRikuBanDic(tempMap);

            // The valid list is stored before any branch, so it is set on every path that gets
            // past the error checks.
            ArrayList<Keiyaku> validCertList = CommonUtil.makeValidCertList(getMyApp().getCertList());
            getMyApp().setValidCertList(validCertList);

            // 有効な契約が1件の場合
            if (validCertList.size() == 1) {
                Keiyaku keiyaku = validCertList.get(0);
                String defaultCertNumber = getAppInfo().getDefaultCertNumber();
                // With one valid contract, a saved default that differs sends the user to
                // selection with the invalidated flag. For example, saved "A" with sole valid "B"
                // goes to selection, while a null default or a matching one makes that contract
                // the default.
                if (defaultCertNumber != null && !keiyaku.getkPolNo().equals(defaultCertNumber)) {
                    // 証券番号が異なった場合、無効化フラグを付けて証券選択画面へ遷移する。
                    Intent intent = new Intent(BaseLoginActivity.this, SelectCertificateActivity.class);
                    intent.putExtra("iscertInvalidated", true);
                    startActivity(intent);
                    return;
                } else {
                    getAppInfo().setDefaultCertNumber(validCertList.get(0).getkPolNo());
                }
            } else if (validCertList.size() == 0) {
                // 契約者数が0の場合,LoginActivityに戻る
                Intent intent = new Intent(BaseLoginActivity.this, LoginActivity.class);
                // No valid contract returns to the login screen with NOCERTFLAG set.
                intent.putExtra("NOCERTFLAG", true);
                startActivity(intent);
                return;
            }
            // 選択されている証券が有効な証券リストに存在するかチェック
            String selectedCertNum = getAppInfo().getDefaultCertNumber();
            // With two or more contracts, or one that was just made the default, the current
            // default must appear in the valid list to reach my page.
            if((CommonUtil.checkCertificateValid(selectedCertNum, validCertList))){
                // 記録用の証券番号が未設定なら選択済みの証券番号を記憶する
                String recordCertNum = getAppInfo().getRecordCertNumber();
                // The record number is written only while it is null or empty, and only then is
                // the Crashlytics user id set to the same number.
                if (recordCertNum == null || recordCertNum.length() <= 0) {
                    getAppInfo().setRecordCertNumber(selectedCertNum);
                    FirebaseCrashlytics mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();
                    mFirebaseCrashlytics.setUserId(selectedCertNum);
                }
                // マイページへ遷移
                Intent intent = new Intent(BaseLoginActivity.this, MyPageActivity.class);
                startActivity(intent);
            }else{
                // 選択中の証券番号が有効でないため証券選択画面へ遷移させる
                Intent intent = new Intent(BaseLoginActivity.this, SelectCertificateActivity.class);
                // The invalidated flag is added only when a number had been chosen before; a null
                // or empty default opens selection without it.
                if ((selectedCertNum != null) && (selectedCertNum.length() > 0)){
                    // 証券番号が設定済みの場合は無効化フラグを付与する
                    intent.putExtra("iscertInvalidated", true);
                }
                startActivity(intent);
            }

        }

        @Override
        public void onResult(GetMasterDataTaskResult result, Map<String, String> errors) {
        }

    };

    /**
     * マイページ情報取得完了コールバック
     */
    protected OnCompleteCallBack<GetMyPageTaskResult> myPageCallback = new OnCompleteCallBack<GetMyPageTaskResult>() {

        @Override
        public void onResult(GetMyPageTaskResult result) {
            // 共通のログイン後処理
            String errorMessage = doPostProcess(result);
            // Errors are handled the same way as in the master-data callback; on success this
            // callback does nothing further.
            if ("COREAUTHERROR".equals(errorMessage)){
                return;
            } else if (errorMessage != null && errorMessage.length() > 0) {
                dismissProgressDialog();
                // エラー時はログインエラーダイアログを表示
                showLoginErrorDialog(errorMessage);
                return;
            }
        }

        @Override
        public void onResult(GetMyPageTaskResult result, Map<String, String> errors) {
        }

    };

    /**
     * 証券番号のマスタデータ情報取得処理
     */
    protected void doGetMasterDataInfo() {
        HashMap<String, String> param = new HashMap<>();
        // The request map is empty; both tokens come from the login info, and pMessage is passed
        // as the progress text resource, so changing that public field beforehand changes the text
        // shown.
        new GetMasterDataTask(BaseLoginActivity.this,
                getMasterDataCallback,
                getLoginInfo().getcToken(),
                getLoginInfo().getlToken(),
                true,
                pMessage).execute(param);
    }

    /**
     * マイページ情報取得処理
     */
    protected abstract void doGetMyPageInfo();

    /**
     * 有効な証券がない旨のダイアログを表示します。
     */
    protected void showNoValidCertAlert() {
        // A dialog uses fixed title, message and close-button resources; only the close button
        // does anything.
        CustomDialogBuilder builder = new CustomDialogBuilder(this,
                R.string.common_activity_certificate_no_cert_dialog_title,
                R.string.common_activity_certificate_no_cert_dialog_message,
                R.string.common_dialog_button_close);
        builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                String setsumeisyo_url = "https://pc.insurer.example/cs/GCWS206CControl";
                // ACTION_VIEW with an https URI lets the system choose an app, such as a browser,
                // to open the page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(setsumeisyo_url));
                startActivity(intent);
            }

            @Override
            public void onNegativePressed() {
            }
        });
        builder.showDialog(this);
    }
}
