/*
 * Keeps the most recent usable device position by wrapping the fused location provider and acting
 * as its own location callback. startLocationUpdates requests a fix every five seconds at
 * high-accuracy priority. Each delivered batch runs through the accuracy filter before being
 * forwarded unchanged to the service listener. The one-shot getCurrentLocation asks the provider
 * for its last known fix and sends it through the same filter. Both paths share lastLocation,
 * which holds the latest accepted fix and is never reset to null once set.
 */
package jp.co.brasato.connectedcarapp.service;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;
import jp.co.brasato.connectedcarapp.common.LogUtil;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;

import timber.log.Timber;

/**
 * Extends LocationCallback so that the same instance can be both registered in
 * requestLocationUpdates and removed in removeLocationUpdates; the two calls must pass the same
 * object.
 */
public class FusedLocationManager extends LocationCallback {

    private Context context;//コンテキスト
    private FusedLocationProviderClient fusedLocationProviderClient;//位置情報提供インスタンス
    private OnLocationResultListener mListener;//サービスへのコールバックインターフェース
    private ConnectedCarApplication application;  // アプリケーション
    /**
     * Read once in the constructor and used only to tag log lines; it stays null if the preference
     * is missing.
     */
    private String appDefaultCertNum;  // 初期証券番号
    /**
     * Stored as float but used only through an int cast.
     */
    private static final float LOCATION_PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY;  // 位置情報取得制度
    /**
     * Upper bound in metres used by updateCurrentLocation: 12.5 m passes, 10000 m is discarded.
     */
    private static final double HORIZONTAL_ACCURACY = 9999;  // 位置情報取得 水平精度(m)

    private static final int LOCATION_INTERVAL = 5000;  // 計測インターバル（ミリ秒）
    private Location lastLocation;  // 最新の位置情報

    /**
     * コンストラクタ
     * @param context
     */
    public FusedLocationManager (Context context, OnLocationResultListener listener,
                                 ConnectedCarApplication application) {
        this.context = context;
        this.mListener = listener;
        this.application = application;
        this.fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(context);
        // The certificate number is read at construction, so a value stored later is not seen by
        // this instance.
        this.appDefaultCertNum = PreferenceUtil.getString(context,
                "DEFTCENM", null);
    }

    /**
     * LocationCallbackにより定義されるonLocationResult
     * @param locationResult LocationResultオブジェクト
     */
    @Override
    public void onLocationResult(LocationResult locationResult) {
        // The whole result is still forwarded below even when the filter rejects its last fix, so
        // the listener may see positions that lastLocation never takes.
        super.onLocationResult(locationResult);

        // 位置情報の更新
        updateCurrentLocation(locationResult.getLastLocation());

        // コールバック
        mListener.onLocationResult(locationResult);
    }

    /**
     * 位置情報更新要求
     */
    public void startLocationUpdates() {
        try {
            // GPSが有効か否かの判定
            // 無効の場合、SecurityExceptionをthrow
            if (!CommonUtil.isLocationEnabled(context)) {
                // A disabled location setting is routed into the catch below, so it is only
                // recorded to Crashlytics and no request is sent.
                throw new SecurityException();
            }

            // LocationRequestオブジェクト生成
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(LOCATION_INTERVAL);  // 計測インターバルを指定
            locationRequest.setPriority((int) LOCATION_PRIORITY);  // 高精度な位置情報を取得

            // 位置情報リクエスト送信
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, this, null);
            Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.START, "位置情報取得開始"));
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * 位置情報更新停止
     */
    public void stopLocationUpdates() {
        // After this, onLocationResult stops firing; lastLocation keeps its last accepted value.
        this.fusedLocationProviderClient.removeLocationUpdates(this);
    }

    /**
     * 現在位置更新
     * @param location 取得した位置情報
     */
    private void updateCurrentLocation(Location location) {
        // 水平精度が9999mを超えるデータは無視
        if (location == null || location.getAccuracy() < 0.0 || location.getAccuracy() > HORIZONTAL_ACCURACY) {
            // A rejected fix leaves the previous lastLocation in place rather than clearing it.
            Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.INFO, "精度が低いため位置情報破棄"));
            return;
        }
        this.lastLocation = location;
    }

    /**
     * 保持している最新の位置情報を返す
     * @return Location Locationオブジェクト
     */
    public Location getCurrentLocation () {
        // Returns null until the first fix passes the filter.
        return this.lastLocation;
    }

    /**
     * FusedLocationProviderClientのgetLastLocationで現在位置を取得し、コールバックで返す
     */
    public void getCurrentLocation(OnCurrentLocationResultListener listener) {
        try {
            this.fusedLocationProviderClient.getLastLocation().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // A successful task can still carry a null Location. It goes through the same
                    // accuracy filter as updates, and only an accepted fix reaches the application.
                    updateCurrentLocation(task.getResult());
                    // lastLocation may still hold an earlier accepted fix when the new one is
                    // rejected, and in that case the earlier fix is what gets set.
                    if (lastLocation != null) {
                        application.setUserLocation(lastLocation);
                    }
                    // The listener gets the raw provider result, which may be null or a fix the
                    // filter rejected.
                    listener.onCurrentLocationResult(task.getResult());
                } else {
                    Timber.e(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.INFO, "位置情報アップデートに失敗"));
                    listener.onCurrentLocationResult(null);
                }
            });
        } catch (SecurityException e) {
            // Catches a SecurityException thrown synchronously by getLastLocation when location
            // permission is not granted; in that case the listener is never called.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public interface OnLocationResultListener {
        void onLocationResult(LocationResult locationResult);  // コールバックメソッド
    }

    public interface OnCurrentLocationResultListener {
        void onCurrentLocationResult(Location location);  // コールバックメソッド
    }
}
