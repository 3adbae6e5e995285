/*
 * Runs the app's startup checks as a chain of network tasks, each started from the previous task's
 * callback, ending on the maintenance, guide, agreement or login screen or in an automatic login.
 * Before the chain, onCreate marks the last stored drive as ended when CommonUtil.checkTimeLimit
 * rejects its time, deletes the drives that getExpiredDriveIdList returns for the date 32 days
 * back, and starts the Maps SDK. onResume starts the chain at the permission check, and onPause
 * cancels every running task, so a return to this screen starts again from the first step. The
 * order is permissions, maintenance status, app version, global settings, terms version, then
 * either terms content or the login branch. An error dialog, an update prompt or a refused
 * permission stops the chain.
 */
package jp.co.brasato.connectedcarapp.activities.initialize;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseLoginActivity;
import jp.co.brasato.connectedcarapp.activities.common.AgreementActivity;
import jp.co.brasato.connectedcarapp.activities.common.MaintenanceActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.DrivingEventType;
import jp.co.brasato.connectedcarapp.common.KeyStoreManager;
import jp.co.brasato.connectedcarapp.common.LogUtil;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.SQLHelper;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;
import jp.co.brasato.connectedcarapp.common.dto.Jiko;
import jp.co.brasato.connectedcarapp.common.request.GetAuthenticationTaskRequest;
import jp.co.brasato.connectedcarapp.common.result.GetAgreementContentTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetAgreementVersionTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetAppVersionTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetAuthenticationTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetGlobalSettingTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetMaintenanceStatusTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetParmissionStatusTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetAgreementContentTask;
import jp.co.brasato.connectedcarapp.common.task.GetAgreementVersionTask;
import jp.co.brasato.connectedcarapp.common.task.GetAppVersionTask;
import jp.co.brasato.connectedcarapp.common.task.GetAuthenticationTask;
import jp.co.brasato.connectedcarapp.common.task.GetGlobalSettingTask;
import jp.co.brasato.connectedcarapp.common.task.GetMaintenanceStatusTask;
import jp.co.brasato.connectedcarapp.common.task.GetMyPageTask;
import jp.co.brasato.connectedcarapp.common.task.GetParmissionStatusTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;
import jp.co.brasato.connectedcarapp.service.SendDriveDataService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import timber.log.Timber;

/**
 * Also the Maps SDK callback, so MapsInitializer in onCreate can report back which renderer it
 * chose.
 */
public class SplashActivity extends BaseLoginActivity implements OnMapsSdkInitializedCallback {
    /**
     * Set when the permission dialog is shown and never cleared in this class, so only the first
     * showPermissionAlertDialog call on this instance shows a dialog.
     */
    private boolean isShowingsPermissionAlertDialog = false;
    /** 権限の許可で処理を続けたときTRUE(直後のonResumeでは処理を始めない) */
    private boolean isResumedByPermissionResult = false;
    /**
     * One field per chain step, so onPause can cancel whichever step is still running.
     */
    private GetParmissionStatusTask getParmissionStatusTask;
    private GetMaintenanceStatusTask getMaintenanceStatusTask;
    private GetAppVersionTask getAppVersionTask;
    private GetGlobalSettingTask getGlobalSettingTask;
    private GetAgreementContentTask getAgreementContentTask;
    private GetAgreementVersionTask getAgreementVersionTask;

    /**
     * Server terms version, saved by the agreement-version callback and passed on by the content
     * callback as the TOSVERNAME extra.
     */
    private String tosNewVersion;

    /**
     * Request code sent with requestPermissions and checked in onRequestPermissionsResult, which
     * hands any other code to the superclass.
     */
    private final int REQUEST_PERMISSIONS = 9909;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, it closes before any layout, database or
        // Maps work, so the startup chain does not run a second time.
        if (!isTaskRoot()){
            finish();
            return;
        }
        setContentView(R.layout.activity_initialize_splash);
        SQLHelper sqlHelper = new SQLHelper(getApplicationContext());
        // The threshold comes from the app info as it stands now, so a value that
        // getSettingsCallback saves in this launch only counts from the next onCreate.
        DrivingBehaviour lastDrivingBehaviour = sqlHelper.selectLastDrivingBehaviour();
        if (lastDrivingBehaviour != null && lastDrivingBehaviour.getDbT() != null) {
            int sameDriveThreshold = getMyApp().getAppInfo().getSameDriveThreshold();
            // When checkTimeLimit returns false for the record's time, the drive is treated as
            // finished: its event becomes DRIVE_END and the row is written back.
            if (!CommonUtil.checkTimeLimit(lastDrivingBehaviour.getDbT(), sameDriveThreshold)) {
                lastDrivingBehaviour.setDbE(DrivingEventType.DRIVE_END.getValue());
                sqlHelper.updateDrivingBehaviours(lastDrivingBehaviour);
            }
        }
        // The cutoff is 32 calendar days before now, formatted as yyyyMMdd for the SQL lookup.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -32);
        ArrayList<String> driveIdList = sqlHelper.getExpiredDriveIdList(CommonUtil.getStringFromDate(cal.getTime(), "yyyyMMdd"));
        if (driveIdList != null && driveIdList.size() > 0){
            // Summaries and behaviour rows are deleted for the same ids, so neither is left
            // without the other.
            String[] driveIds = driveIdList.toArray(new String[driveIdList.size()]);
            sqlHelper.deleteDriveSummary(driveIds);
            sqlHelper.deleteDrivingBehaviours(driveIds);
        }
        // Asks for the LATEST renderer. onMapsSdkInitialized receives the one actually used and
        // only logs it.
        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);
    }

    @Override
    protected void onPause() {
        // Every started task is cancelled here, and the getAuthenticationTask and getMyPageTask
        // fields belong to the base class. Any callback that had not yet run is lost, so the chain
        // has to start again in onResume.
        super.onPause();
        if (getParmissionStatusTask != null) {
            getParmissionStatusTask.cancel(true);
        }
        if (getMaintenanceStatusTask != null) {
            getMaintenanceStatusTask.cancel(true);
        }
        if (getAppVersionTask != null) {
            getAppVersionTask.cancel(true);
        }
        if (getGlobalSettingTask != null) {
            getGlobalSettingTask.cancel(true);
        }
        if (getAgreementVersionTask != null) {
            getAgreementVersionTask.cancel(true);
        }
        if (getAgreementContentTask != null) {
            getAgreementContentTask.cancel(true);
        }
        if (getAuthenticationTask != null) {
            getAuthenticationTask.cancel(true);
        }
        if (getMyPageTask != null) {
            getMyPageTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission result comes just before this resume and has already gone on with the
        // chain, so this resume does not start a second one.
        if (isResumedByPermissionResult) {
            isResumedByPermissionResult = false;
            return;
        }
        // Every other resume restarts the chain from its first step, the permission check.
        getParmissionStatus();
    }

    private void getParmissionStatus() {
        HashMap<String, String> paramList = new HashMap();
        // The task's result is not read. Its callback only checks the device's permissions and the
        // guide-read flag.
        getParmissionStatusTask = new GetParmissionStatusTask(this, getParmissionStatusCallBack, true);
        getParmissionStatusTask.execute(paramList);
    }

    private void getMaintenanceStatus(){
        HashMap<String, String> paramList = new HashMap<>();
        getMaintenanceStatusTask = new GetMaintenanceStatusTask(this, getMaintenanceStatusCallback, true);
        getMaintenanceStatusTask.execute(paramList);
    }

    private void getAppVersion() {
        HashMap<String, String> paramList = new HashMap<>();
        getAppVersionTask = new GetAppVersionTask(this, getAppVerCallback, true);
        getAppVersionTask.execute(paramList);
    }

    private void getSettings() {
        HashMap<String, String> paramList = new HashMap<>();
        getGlobalSettingTask = new GetGlobalSettingTask(this, getSettingsCallback, true);
        getGlobalSettingTask.execute(paramList);
    }

    private void getAgreementVer() {
        HashMap<String, String> paramList = new HashMap<>();
        // Unlike the earlier steps, the two terms tasks are built with false as their third
        // argument.
        getAgreementVersionTask = new GetAgreementVersionTask(this, getAgreementCallback, false);
        getAgreementVersionTask.execute(paramList);
    }

    private void getAgreementContent() {
        HashMap<String, String> paramList = new HashMap<>();
        getAgreementContentTask = new GetAgreementContentTask(this, getContentCallback, false);
        getAgreementContentTask.execute(paramList);
    }

    private void doLogin() {
        // The stored user id and password are read from KeyStoreManager, which is set up with the
        // app's key store.
        KeyStoreManager mngKeyStore = new KeyStoreManager(getApplicationContext(), getMyApp().getKeyStore());
        GetAuthenticationTaskRequest requestBody = new GetAuthenticationTaskRequest();
        requestBody.setUsername(mngKeyStore.getUserId());
        requestBody.setEncPassword(mngKeyStore.getPassword());

        // JSON編集
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The field naming policy writes Java field names in snake case, so a field named
        // encPassword would go into the JSON as enc_password.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        RequestBody jsonBody = RequestBody.create(gson.toJson(requestBody), mediaType);
        // pMessage is the base class's progress text. The agreement-version callback sets it to
        // the auto-login message just before calling this method.
        getAuthenticationTask = new GetAuthenticationTask(this, authCallback, true, pMessage);
        getAuthenticationTask.execute(jsonBody);
    }

    @Override
    protected void doGetMyPageInfo() {
        HashMap<String, String> paramsList = new HashMap();
        // The customer number and both tokens come from the login info, which authCallback fills
        // after a successful login.
        paramsList.put("CUST_NO", getLoginInfo().getCustomerNo());
        getMyPageTask  = new GetMyPageTask(this, myPageCallback, getLoginInfo().getcToken(), getLoginInfo().getlToken(), true, pMessage);
        getMyPageTask.execute(paramsList);
    }

    OnCompleteCallBack<GetParmissionStatusTaskResult> getParmissionStatusCallBack = new OnCompleteCallBack<GetParmissionStatusTaskResult>() {
        @Override
        public void onResult(GetParmissionStatusTaskResult result) {
            // The dialog only appears when permissions are missing and the guide has already been
            // read. On a first run, before the guide is read, the chain goes on without asking.
            if(!CommonUtil.arePermissionsGranted(SplashActivity.this) &&
                    getMyApp().getAppInfo().isGuideRead()){
                showPermissionAlertDialog();
            } else {
                getMaintenanceStatus();
            }
        }

        @Override
        public void onResult(GetParmissionStatusTaskResult result, Map<String, String> detail) {
            // NOP
        }
    };

    OnCompleteCallBack<GetMaintenanceStatusTaskResult> getMaintenanceStatusCallback = new OnCompleteCallBack<GetMaintenanceStatusTaskResult>() {
        @Override
        public void onResult(GetMaintenanceStatusTaskResult result) {
            if (result != null) {
                int status = result.getStatus();
                // The numeric status is mapped to a constant. IN_MAINTENANCE leaves for
                // MaintenanceActivity and closes this screen, and NO_SCHEDULE goes straight on to
                // the version check.
                switch (NetworkConst.API_INFO_1_STATUS.getNameFromNum(status)) {
                    case IN_MAINTENANCE:
                        // メンテナンス状態
                        Intent intent = new Intent(SplashActivity.this, MaintenanceActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case SCHEDULED:
                        // メンテナンス予定
                        if (PreferenceUtil.getString(getApplicationContext(), "MTTMSTMP", "").equals(result.getStatusTimestamp())) {
                            getAppVersion();
                            break;
                        }
                        // The timestamp is saved before the dialog appears, so it counts as seen
                        // even if the user leaves before closing it. Closing the dialog goes on to
                        // getAppVersion.
                        PreferenceUtil.putString(getApplicationContext(), "MTTMSTMP", result.getStatusTimestamp());
                        showMaintenanceAlertDialog(result.getMessage());
                        break;
                    case NO_SCHEDULE:
                        // 平常稼働状態
                        getAppVersion();
                        break;
                }
            } else {
                // A null result offers a retry that starts the maintenance step again. The
                // negative button does nothing, leaving the splash screen waiting.
                CustomDialogBuilder dialogBuilder =
                        new CustomDialogBuilder(SplashActivity.this,R.string.common_error_title_1, R.string.common_error_message_1, R.string.common_dialog_button_retry);
                dialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
                    @Override
                    public void onPositivePressed() {
                        getMaintenanceStatus();
                    }

                    @Override
                    public void onNegativePressed() {
                        // NOP
                    }
                });
                dialogBuilder.showDialog(SplashActivity.this);
            }
        }

        @Override
        public void onResult(GetMaintenanceStatusTaskResult result, Map<String, String> detail) {
            // NOP
        }
    };

    OnCompleteCallBack<GetAppVersionTaskResult> getAppVerCallback = new OnCompleteCallBack<GetAppVersionTaskResult>() {
        @Override
        public void onResult(GetAppVersionTaskResult result) {
            // doPostProcess returns an error text. COREAUTHERROR ends the callback without a
            // dialog of its own, and any other non-empty text is shown and stops the chain.
            String errorMessage = doPostProcess(result);
            if ("COREAUTHERROR".equals(errorMessage)) {
                return;
            }
            if (errorMessage != null && errorMessage.length() > 0) {
                dismissProgressDialog();
                showSimpleDialog(errorMessage);
                return;
            }

            String apiVer = result.getAppVer();
            String curVer = null;
            try {
                PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                curVer = pi.versionName;
                // both sides are padded so that each version part compares by its numeric width
                if (normalisedVersion(curVer).compareTo(normalisedVersion(apiVer)) < 0) {
                    dismissProgressDialog();
                    // A newer server version stops the chain at the update prompt, and no settings
                    // are fetched.
                    showVersionAlertDialog();
                } else
                    getSettings();
            } catch (PackageManager.NameNotFoundException e) {
                // If this package's own info cannot be read, the trace is printed and the chain
                // stops.
                e.printStackTrace();
            }
        }

        @Override
        public void onResult(GetAppVersionTaskResult result, Map<String, String> detail) {
            // NOP
        }
    };

    private void showMaintenanceAlertDialog(String alertMessage) {
        CustomDialogBuilder dialogBuilder =
                new CustomDialogBuilder(SplashActivity.this, R.string.common_dialog_alert_title, alertMessage, R.string.common_dialog_button_close);
        dialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                getAppVersion();
            }

            @Override
            public void onNegativePressed() {
                // NOP
            }
        });
        dialogBuilder.showDialog(SplashActivity.this);
    }

    private void showVersionAlertDialog() {
        CustomDialogBuilder dialogBuilder =
                new CustomDialogBuilder(SplashActivity.this, R.string.activity_splash_dialog_new_ver_found_1, R.string.activity_splash_dialog_new_ver_found_2, R.string.activity_splash_dialog_new_ver_found_3);
        dialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                String appPackageName = getPackageName();
                try {
                    // The store app's market link is tried first. When no activity handles it, the
                    // exception goes to Crashlytics and the web store page for the same package is
                    // opened.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    FirebaseCrashlytics.getInstance().recordException(anfe);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }

            @Override
            public void onNegativePressed() {
                // NOP
            }
        });
        dialogBuilder.showDialog(this);
    }

    /**
     * Splits on a literal dot and pads each part to 10 characters.
     */
    public static String normalisedVersion(String version) {
        return normalisedVersion(version, ".", 10);
    }

    /**
     * Pattern.LITERAL makes sep match as plain text, so "." is not a regex wildcard. %Ns
     * right-aligns each part with spaces but does not cut parts longer than maxWidth. A version
     * with fewer parts that matches the other's leading parts, such as 1.2 against 1.2.0, pads to
     * a prefix of it and sorts lower.
     */
    public static String normalisedVersion(String version, String sep, int maxWidth) {
        String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
        StringBuilder sb = new StringBuilder();
        for (String s : split)
            sb.append(String.format("%" + maxWidth + 's', s));
        return sb.toString();
    }

    /**
     * Fixed log messages that onMapsSdkInitialized writes for each renderer.
     */
    private final static String STR_TCEN_PROG_RENDERER_LATEST =
            "The latest version of the renderer is used.";
    private final static String STR_TCEN_PROG_RENDERER_LEGACY =
            "The legacy version of the renderer is used.";

    @Override
    public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
        // The DEFTCENM preference, or null when unset, is passed as the first argument of every
        // log line made here.
        String defaultCertNumber = PreferenceUtil.getString(this, "DEFTCENM",null);
        switch (renderer) {
            case LATEST:
                Timber.i(LogUtil.makeLog(defaultCertNumber, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.INFO, STR_TCEN_PROG_RENDERER_LATEST));
                break;
            case LEGACY:
                Timber.i(LogUtil.makeLog(defaultCertNumber, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.INFO, STR_TCEN_PROG_RENDERER_LEGACY));
                break;
        }
    }

    OnCompleteCallBack<GetGlobalSettingTaskResult> getSettingsCallback = new OnCompleteCallBack<GetGlobalSettingTaskResult>() {
        @Override
        public void onResult(GetGlobalSettingTaskResult result) {
            String errorMessage = doPostProcess(result);
            if ("COREAUTHERROR".equals(errorMessage)) {
                return;
            }
            if (errorMessage != null && errorMessage.length() > 0) {
                dismissProgressDialog();
                showSimpleDialog(errorMessage);
                return;
            }

            // Each server setting replaces the stored value only when it is above zero. A zero or
            // negative value keeps what the app info already holds.
            if (result.getSameDriveThreshold() > 0) {
                getMyApp().getAppInfo().setSameDriveThreshold(result.getSameDriveThreshold());
            }
            if (result.getSuddenAccVal() > 0) {
                getMyApp().getAppInfo().setSuddenAccValue(result.getSuddenAccVal());
            }
            if (result.getSuddenBrkVal() > 0) {
                getMyApp().getAppInfo().setSuddenBrkValue(result.getSuddenBrkVal());
            }
            if (result.getSuddenHdlVal() > 0) {
                getMyApp().getAppInfo().setSuddenHdlValue(result.getSuddenHdlVal());
            }

            getAgreementVer();
        }

        @Override
        public void onResult(GetGlobalSettingTaskResult result, Map<String, String> detail) {
            // NOP
        }
    };

    OnCompleteCallBack<GetAgreementVersionTaskResult> getAgreementCallback = new OnCompleteCallBack<GetAgreementVersionTaskResult>() {
        @Override
        public void onResult(GetAgreementVersionTaskResult result) {
            String errorMessage = doPostProcess(result);
            if ("COREAUTHERROR".equals(errorMessage)) {
                return;
            }
            if (errorMessage != null && errorMessage.length() > 0) {
                dismissProgressDialog();
                showSimpleDialog(errorMessage);
                return;
            }

            // A matching terms version skips the agreement screen. The guide flag then chooses
            // between GuideActivity and the login branch.
            if (getMyApp().getAppInfo().getTosVersion().equals(result.getTosVer())) {
                if (getMyApp().getAppInfo().isGuideRead()) {
                    // Auto-login runs only when it is enabled and biometric login is off.
                    // Otherwise the user goes to LoginActivity.
                    if (isEnableAutoLogin() &&
                            !getAppInfo().isEnabledBiometricLogin()) {
                        pMessage = R.string.common_dialog_progress_auto_login;
                        doLogin();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                // The version is saved before the content is fetched, because the content callback
                // passes it on to AgreementActivity.
                tosNewVersion = result.getTosVer();
                getAgreementContent();
            }
        }

        @Override
        public void onResult(GetAgreementVersionTaskResult result, Map<String, String> detail) {
            // NOP
        }
    };

    OnCompleteCallBack<GetAgreementContentTaskResult> getContentCallback = new OnCompleteCallBack<GetAgreementContentTaskResult>() {
        @Override
        public void onResult(GetAgreementContentTaskResult result) {
            String errorMessage = doPostProcess(result);
            if ("COREAUTHERROR".equals(errorMessage)) {
                return;
            }
            if (errorMessage != null && errorMessage.length() > 0) {
                dismissProgressDialog();
                showSimpleDialog(errorMessage);
                return;
            }
            String strContent = result.getTosContent();
            if (strContent != null) {
                // The literal two-character sequences backslash-n and backslash-t are removed or
                // turned into a space, and double quotes are stripped, before the text is stored
                // as TOSVECNT.
                strContent = strContent.replace("\\n", "");
                strContent = strContent.replace("\\t", " ");
                strContent = strContent.replace("\"", "");
                PreferenceUtil.putString(SplashActivity.this, "TOSVECNT", strContent);
                Intent intent = new Intent(SplashActivity.this, AgreementActivity.class);
                intent.putExtra("TOSVERNAME", tosNewVersion);
                startActivity(intent);
                // When the content is null, only a toast is shown and this screen stays open with
                // the chain stopped.
                finish();
            } else
                Toast.makeText(SplashActivity.this, "利用規約の本文がありませんでした。", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResult(GetAgreementContentTaskResult result, Map<String, String> detail) {
            // NOP
        }
    };

    OnCompleteCallBack<GetAuthenticationTaskResult> authCallback = new OnCompleteCallBack<GetAuthenticationTaskResult>() {
        // This callback uses the two-argument form, because the new tokens arrive in the detail
        // map under cToken and lToken. The COREAUTHERROR branch does nothing.
        @Override
        public void onResult(GetAuthenticationTaskResult result, Map<String, String> detail) {
            String errorMessage = doPostProcess(result);

            if ("COREAUTHERROR".equals(errorMessage)) {
            } else if (errorMessage != null && errorMessage.length() > 0) {
                dismissProgressDialog();
                showLoginErrorDialog(errorMessage);
            } else {
                // ログイン情報を更新する
                getLoginInfo().setcToken(detail.get("cToken"));
                getLoginInfo().setlToken(detail.get("lToken"));
                getLoginInfo().setCustomerNo(result.getCustomerNo());

                // After the tokens and customer number are saved, the drive-data service starts
                // and the contract and accident lists are filled before master data is loaded.
                SendDriveDataService.startService(getApplicationContext());
                getMyApp().setCertList((ArrayList) result.getMypageData().getKeiyaku());
                ArrayList<Jiko> accidentArrayList = new ArrayList<>();
                for (Jiko jiko : result.getMypageData().getJiko()) {
                    // An accident entry is kept only when both its policy number and accident
                    // number are set.
                    if (jiko.getjPolNo() != null && jiko.getjJikoNo() != null)
                        accidentArrayList.add(jiko);
                }
                getMyApp().setAccidentList(accidentArrayList);
                //do GetMasterDataInfo
                doGetMasterDataInfo();
            }
        }

        @Override
        public void onResult(GetAuthenticationTaskResult result) {
            // NOP
        }
    };

    private void showPermissionAlertDialog() {
        CustomDialogBuilder dialogBuilder =
                new CustomDialogBuilder(this, R.string.activity_guide_dialog_title, R.string.activity_guide_dialog_message, R.string.common_dialog_button_ok, R.string.common_dialog_button_cancel);
        dialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                // Asks for the whole set from CommonUtil.getPermissions, and the answer comes back
                // in onRequestPermissionsResult. Cancelling the dialog closes the app screen.
                ActivityCompat.requestPermissions(SplashActivity.this, CommonUtil.getPermissions(), REQUEST_PERMISSIONS);
            }

            @Override
            public void onNegativePressed() {
                finish();
            }
        });

        if(!isShowingsPermissionAlertDialog) {
            isShowingsPermissionAlertDialog = true;
            dialogBuilder.showDialog(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // Permissions are checked again through CommonUtil and grantResults is ignored, so
            // every listed permission must now be granted.
            if (CommonUtil.arePermissionsGranted(this)) {
                // The flag tells the onResume that comes right after this callback to skip its
                // chain, because the maintenance step starts here.
                isResumedByPermissionResult = true;
                getMaintenanceStatus();
            } else {
                showAppFinishAlertDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showAppFinishAlertDialog() {
        CustomDialogBuilder dialogBuilder =
                new CustomDialogBuilder(this, R.string.activity_guide_finish_dialog_title, R.string.activity_guide_finish_dialog_message, R.string.activity_guide_finish_dialog_btn_confirm, -1);
        dialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                finish();
            }

            @Override
            public void onNegativePressed() {
                finish();
            }
        });
        dialogBuilder.showDialog(this);
    }
}
