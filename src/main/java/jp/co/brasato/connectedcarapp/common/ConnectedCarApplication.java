/*
 * Serves as the process-wide Application object and publishes itself through a static instance, so
 * code that has no Activity can still reach login data, app settings and the Android Keystore.
 * Screens also use it to pass shared lists and request/result objects to one another through plain
 * setters and getters. On startup it clears stored login data, makes sure an RSA key pair exists
 * under a fixed alias, and installs a Timber tree. Its activity callbacks count started activities
 * to switch between foreground and background and remember the last resumed BaseActivity. Its
 * broadcast receiver uses both to react to Bluetooth and location changes.
 */
package jp.co.brasato.connectedcarapp.common;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.internal.LinkedTreeMap;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.activities.history.DrivingHistoryDetailActivity;
import jp.co.brasato.connectedcarapp.activities.history.DrivingHistorySummaryActivity;
import jp.co.brasato.connectedcarapp.common.datastore.AppInfo;
import jp.co.brasato.connectedcarapp.common.datastore.LoginInfo;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;
import jp.co.brasato.connectedcarapp.common.dto.Jiko;
import jp.co.brasato.connectedcarapp.common.dto.Keiyaku;
import jp.co.brasato.connectedcarapp.common.request.SendServiceCallTaskRequest;
import jp.co.brasato.connectedcarapp.common.result.GetServiceCallStatusTaskResult;
import jp.co.brasato.connectedcarapp.service.DongleConnectionService;

import timber.log.Timber;

/**
 * アプリケーション独自のクラス
 */
public class ConnectedCarApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Written only by onActivityStarted and onActivityStopped. appRunningState stays null until
     * the first activity starts, so comparisons with FOREGROUND are false before then.
     */
    public enum APP_RUNNING_STATE {
        FOREGROUND,
        BACKGROUND
    }

    // 開始済みActivityの数
    private int activityReferences = 0;
    // Activityの設定変更の監視用
    private boolean isActivityChangingConfigurations = false;
    /**
     * アプリケーション状態.
     */
    public APP_RUNNING_STATE appRunningState;

    /**
     * ログイン情報.
     */
    private LoginInfo loginInfo;
    /**
     * アプリケーション情報.
     */
    private AppInfo appInfo;

    /**
     * KeyStoreの参照.
     */
    private KeyStore keyStore;
    /**
     * アプリのチャネルID.
     */
    private static final String sAppChannelId = "jp.co.brasato.connectedcarapp";
    /**
     * 起動中のアプリケーション(画面を渡されない通信タスクが設定値を読むため).
     */
    private static ConnectedCarApplication sInstance;
    /**
     * 契約したリスト.
     */
    private ArrayList<Keiyaku> certList;

    /**
     * 事故リスト.
     * */
    private ArrayList<Jiko> accidentList;
    /**
     * 有効な契約したリスト
     * */
    private ArrayList<Keiyaku> validCertList;

    /**
     * 事故報告の有効な契約したリスト
     * */
    private ArrayList<Keiyaku> accidentCertList;

    /**
     * 通信可能な有効な契約したリスト
     * */
    private ArrayList<Keiyaku> serviceCertList;

    /**
     * 選択された運転行動リスト.
     */
    private ArrayList<DrivingBehaviour> selectedDrivingBehaviors;

    /**
     * リクエスト.
     */
    private SendServiceCallTaskRequest sendServiceCallTaskRequest;

    /**
     * 呼びだし状態取得結果.
     */
    private GetServiceCallStatusTaskResult serviceCallStatus;

    /**
     * 陸運支局辞書.
     */
    private LinkedTreeMap<String, String> rikuBanDic;

    /**
     * クラッシュ情報.
     */
    private String crashInfo;

    /**
     * 現在のActivity
     */
    private BaseActivity currentActivity;

    /**
     * 現在実行しているデバイスの場所.
     */
    private Location userLocation;

    /**
     * 現在の走行ID.
     */
    private String currentDriveId;

    /**
     * ビーコン検出済みフラグ
     */
    private boolean haveDetectedBeacons;

    /**
     * アプリケーション起動時の処理
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance returns this object to any code run during the rest
        // of onCreate. Before onCreate runs it returns null.
        sInstance = this;

        // From here on the lifecycle callbacks below keep activityReferences, appRunningState and
        // currentActivity current for the whole process.
        registerActivityLifecycleCallbacks(this);
        // Registered on the application context in onCreate, so broadcasts are handled while the
        // process lives. This class does not unregister the receiver.
        registerStateChangeReceiver(this);
        //ログインデータをクリア
        loginInfo = new LoginInfo(getApplicationContext());
        // Stored login data is wiped on every process start, so each launch begins logged out. The
        // instance is kept in the field so getLoginInfo returns this same object.
        loginInfo.clearDataStore();
        appInfo = new AppInfo(getApplicationContext());

        try {
            // load(null) must run before any alias lookup or key generation. If any step fails,
            // the exception is only recorded to Crashlytics, and getKeyStore may then return null
            // or a store that was never loaded.
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            this.keyStore.load(null);
            // A key pair is generated only on the first launch; later launches find the alias
            // already present.
            this.createNewKey("sbiksalias");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        //ログ出力
        Timber.plant(new LogUtil.CrashlyticsLogTree());
    }

    /**
     * アプリケーション終了時のコールバック.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    /**
     * アプリの状態変化を監視
     *
     * @param context
     */
    private void registerStateChangeReceiver(final Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // Bluetoothスタータス
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION); // 位置情報状態

        context.getApplicationContext().registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 状態変化を受信するリスナー
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            final int state;

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the default when the extra is missing. It matches neither case, so
                // nothing happens; intermediate states such as turning on or turning off are
                // ignored as well.
                state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        // Starts the dongle service only if it is not already running and
                        // permissions, location and Bluetooth are all available, so repeated
                        // broadcasts do not start it twice.
                        if (!DongleConnectionService.isRunning() && CommonUtil.arePermissionsGranted(context) && CommonUtil.isLocationEnabled(context) && CommonUtil.isBleEnabled(context)) {
                            DongleConnectionService.startService(context);
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // Bluetooth OFF状態の案内とBluetooth ON画面へ遷移する案内の表示
                        if (currentActivity != null && (currentActivity.getClass().equals(DrivingHistoryDetailActivity.class) || currentActivity.getClass().equals(DrivingHistorySummaryActivity.class)) && appRunningState == ConnectedCarApplication.APP_RUNNING_STATE.FOREGROUND) {
                            currentActivity.showBluetoothAlertDialog();
                        }
                        break;
                }
            } else if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                // Any provider change is handled, but only when location is now enabled. The inner
                // check then applies the same service, permission and Bluetooth conditions as the
                // STATE_ON case.
                if (CommonUtil.isLocationEnabled(getApplicationContext())) {
                    if (!DongleConnectionService.isRunning() && CommonUtil.arePermissionsGranted(context) && CommonUtil.isLocationEnabled(context) && CommonUtil.isBleEnabled(context)) {
                        DongleConnectionService.startService(context);
                    }
                }
            }
        }
    };

    /**
     * 公開鍵と秘密鍵を作成する
     *
     * @param alias
     */
    public void createNewKey(final String alias) {
        // Creates an RSA pair for both encryption and decryption, with a self-signed certificate
        // valid from now for 100 years. An existing alias is left untouched, and failures are only
        // recorded to Crashlytics. keyStore must already be loaded, as onCreate does just before
        // calling this.
        try {
            if (!keyStore.containsAlias(alias)) {
                Calendar end = Calendar.getInstance();
                // Example: a key created on a given day expires on the same calendar day 100 years
                // later.
                end.add(Calendar.YEAR, 100);
                KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                        alias, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                        .setCertificateSubject(new X500Principal("CN=Sample, O=Android"))
                        .setCertificateSerialNumber(BigInteger.ONE)
                        .setKeyValidityStart(new Date())
                        .setKeyValidityEnd(end.getTime())
                        .build();
                // Naming the AndroidKeyStore provider makes generateKeyPair store the pair in the
                // Keystore under the alias; the returned pair is not needed here.
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                generator.initialize(spec);
                generator.generateKeyPair();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Activityのライフサイクルコールバック
     *
     * @param activity
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * アクティビティが表す画面がフォアグラウンドになっているか確認
     * @param activity
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // The first start after all activities stopped marks the app as foreground. Example: A
        // starts (count 1, FOREGROUND), B starts (2), A stops (1), B stops (0, BACKGROUND). If the
        // last stop was a configuration change, the flag is still true when the recreated activity
        // starts, so no new foreground move is logged.
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            Timber.i(LogUtil.makeLog(getAppInfo().getDefaultCertNumber(), LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.INFO, "画面がフォアグラウンドに移動"));
            appRunningState = APP_RUNNING_STATE.FOREGROUND;
        }
    }

    /**
     * アクティビティが表す画面がリジューム状態に入るたびにコール
     * @param activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // Precondition: every activity in the app extends BaseActivity, otherwise this cast
        // throws. The reference is never cleared on pause or destroy, so it always points at the
        // last resumed screen.
        this.currentActivity = ((BaseActivity) activity);
    }

    /**
     * アクティビティが一時停止状態に入るたびにコールする
     * @param activity
     */
    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * アクティビティが表す画面がバックグラウンドになっているか確認
     * @param activity
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // Read before the decrement so that a stop caused by rotation or another configuration
        // change is not treated as going to the background.
        isActivityChangingConfigurations = activity.isChangingConfigurations();
        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
            Timber.i(LogUtil.makeLog(getAppInfo().getDefaultCertNumber(), LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.INFO, "画面がバックグラウンドに移動"));
            appRunningState = APP_RUNNING_STATE.BACKGROUND;
        }
    }

    /**
     * アクティビティが状態の保存中にコール
     * @param activity
     * @param outState
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * アクティビティの終了時にコールする
     * @param activity
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 起動中のアプリケーションを取得します.
     *
     * @return ConnectedCarApplication
     */
    public static ConnectedCarApplication getInstance() {
        return sInstance;
    }

    /**
     * ログイン情報を取得します.
     *
     * @return LoginInfo
     */
    public LoginInfo getLoginInfo() {
        // Falls back to a new LoginInfo only while the field is null, which means before onCreate.
        // That fallback is not stored, so each such call returns a different object.
        return loginInfo == null ? new LoginInfo(getApplicationContext()) : loginInfo;
    }

    /**
     * アプリケーション情報を取得します.
     *
     * @return AppInfo
     */
    public AppInfo getAppInfo() {
        // Same fallback as getLoginInfo: a new, unstored AppInfo is returned only before onCreate
        // has set the field.
        return this.appInfo == null ? new AppInfo(this.getApplicationContext()) : this.appInfo;
    }

    /**
     * KeyStoreを取得します.
     *
     * @return KeyStore
     */
    public KeyStore getKeyStore() {
        // May be null, or not loaded, when Keystore setup in onCreate failed.
        return keyStore;
    }

    /**
     * 契約済み情報を取得します.
     *
     * @return ArrayList<Keiyaku>
     */
    public ArrayList<Keiyaku> getCertList() {
        return certList;
    }

    /**
     * 契約済み情報を設定します.
     *
     * @param certList ArrayList<Keiyaku>
     */
    public void setCertList(ArrayList<Keiyaku> certList) {
        // The caller's list reference is stored as is, and the getter returns that same object.
        // Changes made by one screen to the list are therefore seen by every other screen; the
        // same holds for the other list setters.
        this.certList = certList;
    }

    /**
     * 事故情報を取得します.
     *
     * @return ArrayList<Jiko>
     */
    public ArrayList<Jiko> getAccidentList() {
        return accidentList;
    }

    /**
     * 事故情報を設定します.
     *
     * @param accidentList ArrayList<Jiko>
     */
    public void setAccidentList(ArrayList<Jiko> accidentList) {
        this.accidentList = accidentList;
    }

    /**
     * 契約済み情報を取得します.
     *
     * @return ArrayList<Keiyaku>
     */
    public ArrayList<Keiyaku> getValidCertList() {
        return validCertList;
    }

    /**
     * 契約済み情報を設定します.
     *
     * @param validCertList ArrayList<Keiyaku>
     */
    public void setValidCertList(ArrayList<Keiyaku> validCertList) {
        this.validCertList = validCertList;
    }

    /**
     * 契約済み情報を取得します.
     *
     * @return ArrayList<Keiyaku>
     */
    public ArrayList<Keiyaku> getAccidentCertList() {
        return accidentCertList;
    }

    /**
     * 契約済み情報を設定します.
     *
     * @param accidentCertList ArrayList<Keiyaku>
     */
    public void setAccidentCertList(ArrayList<Keiyaku> accidentCertList) {
        this.accidentCertList = accidentCertList;
    }

    /**
     * 契約済み情報を取得します.
     *
     * @return ArrayList<Keiyaku>
     */
    public ArrayList<Keiyaku> getServiceCertList() {
        return serviceCertList;
    }

    /**
     * 契約済み情報を設定します.
     *
     * @param serviceCertList ArrayList<Keiyaku>
     */
    public void setServiceCertList(ArrayList<Keiyaku> serviceCertList) {
        this.serviceCertList = serviceCertList;
    }


    /**
     * 選択した運転行動データリストを取得します.
     *
     * @return ArrayList<DrivingBehaviour>
     */
    public ArrayList<DrivingBehaviour> getSelectedDrivingBehaviors() {
        return selectedDrivingBehaviors;
    }

    /**
     * 選択した運転行動データリストを設定します.
     *
     * @param selectedDrivingBehaviors ArrayList<DrivingBehaviour>
     */
    public void setSelectedDrivingBehaviors(ArrayList<DrivingBehaviour> selectedDrivingBehaviors) {
        this.selectedDrivingBehaviors = selectedDrivingBehaviors;
    }

    /**
     * 陸運支局辞書を取得します.
     *
     * @return LinkedTreeMap<String, String>
     */
    public LinkedTreeMap<String, String> getRikuBanDic() {
        return rikuBanDic;
    }

    /**
     * 陸運支局辞書を設定します.
     *
     * @param rikuBanDic LinkedTreeMap<String, String>
     */
    public void setRikuBanDic(LinkedTreeMap<String, String> rikuBanDic) {
        // Replaces the whole dictionary reference. The getter returns null until this has been
        // called.
        this.rikuBanDic = rikuBanDic;
    }

    /**
     * 出先相談受付リクエスト情報を取得します.
     *
     * @return SendServiceCallTaskRequest
     */
    public SendServiceCallTaskRequest getSendServiceCallTaskRequest() {
        return this.sendServiceCallTaskRequest;
    }

    /**
     * 出先相談受付リクエスト情報を設定します.
     *
     * @param sendServiceCallTaskRequest SendServiceCallTaskRequest
     */
    public void setSendServiceCallTaskRequest(SendServiceCallTaskRequest sendServiceCallTaskRequest) {
        // Holds one request at a time; a later call overwrites the earlier one.
        this.sendServiceCallTaskRequest = sendServiceCallTaskRequest;
    }

    /**
     * 呼び出し状態取得結果を取得します
     *
     * @return GetServiceCallStatusTaskResult
     */
    public GetServiceCallStatusTaskResult getServiceCallStatus() {
        return serviceCallStatus;
    }

    /**
     * 呼び出し状態取得結果を設定します
     * @param serviceCallStatus
     */
    public void setServiceCallStatus(GetServiceCallStatusTaskResult serviceCallStatus) {
        this.serviceCallStatus = serviceCallStatus;
    }

    /**
     * クラッシュ情報を取得します
     *
     * @return
     */
    public String getCrashInfo() {
        return crashInfo;
    }

    public void setCrashInfo(final String crashInfo) {
        // Kept only in memory on this object, so it is lost when the process ends; the same
        // applies to the location and drive ID below.
        this.crashInfo = crashInfo;
    }

    public Location getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(final Location userLocation) {
        // Stores the caller's Location object. getUserLocation returns null until this is called.
        this.userLocation = userLocation;
    }

    public String getCurrentDriveId() {
        return currentDriveId;
    }

    public void setCurrentDriveId(String currentDriveId) {
        // Null until set. Any caller can overwrite it, and the last value written wins.
        this.currentDriveId = currentDriveId;
    }

}
