/*
 * Runs as a sticky foreground service that holds one dongle connection through the SDK
 * DeviceManager and turns its callbacks into drive records in SQLite. onConnected starts or
 * resumes a drive, onDrivingEvent and onCrash add behaviours through recordEvent, and
 * onLocationResult grows distance and bounds. onDisconnected arms a delayed drive end that a
 * reconnect cancels. The current drive id lives on the application object, connectionStatus and
 * isDelayed are static flags, and status changes are broadcast on EventBus.
 */
package jp.co.brasato.connectedcarapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.bosch.phyd.sdk.CrashMessage;
import com.bosch.phyd.sdk.Device;
import com.bosch.phyd.sdk.DeviceManager;
import com.bosch.phyd.sdk.SdkConfiguration;
import com.bosch.phyd.sdk.SdkContext;
import com.google.android.gms.location.LocationResult;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.initialize.SplashActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;
import jp.co.brasato.connectedcarapp.common.DrivingEventType;
import jp.co.brasato.connectedcarapp.common.LogUtil;
import jp.co.brasato.connectedcarapp.common.SQLHelper;
import jp.co.brasato.connectedcarapp.common.dto.DriveSummary;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;
import jp.co.brasato.connectedcarapp.common.request.SendAccidentTaskRequest;
import jp.co.brasato.connectedcarapp.common.result.SendAccidentTaskResult;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;
import jp.co.brasato.connectedcarapp.common.task.SendAccidentTask;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;
import jp.co.brasato.connectedcarapp.eventbus.DongleConnectEvent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import timber.log.Timber;

/**
 * ドングル接続サービス。
 * <p>
 * SDKを初期化して登録済みのドングルに接続し、接続状態を通知する。接続中は運転（運転行動と運転サマリ）を記録し、
 * 衝撃を検知したら事故として記録し、事故位置情報を送信して通知する。運転が終わったら運転履歴送信サービスを開始する。
 * </p>
 */
public class DongleConnectionService extends Service implements DeviceManager.DeviceListener,
        FusedLocationManager.OnLocationResultListener {

    /**
     * ドングルの接続状態.
     */
    public enum ConnectionStatus {
        INITIAL,      // 初期値
        DISCONNECTED, // 未接続
        CALIBRATING,  // キャリブレーション中
        CALIBRATED    // キャリブレーション終了
    }

    /** 接続状態. */
    public static ConnectionStatus connectionStatus = ConnectionStatus.INITIAL;
    /** 運転終了後の未送信運転履歴あり. */
    public static boolean isDelayed = false;
    /** 起動中のサービス. */
    private static DongleConnectionService runningService;

    /**
     * Used both when creating the channel on Android O and later and when building the
     * notification; the two must match.
     */
    private final static String sServiceChannelId =
            "jp.co.brasato.connectedcarapp.dongleconnection.service";
    /**
     * The same id is passed to every startForeground call, so repeated start commands replace one
     * ongoing notification.
     */
    private final static int sServiceActiveNotificationId = 1337;
    /**
     * Every stored timestamp is a fourteen-digit year-to-second string; onCrash reformats it with
     * separators for the crash memo.
     */
    private final static String TIME_FORMAT = "yyyyMMddHHmmss";

    private ConnectedCarApplication app;// アプリケーション
    private SQLHelper sqlHelper;// DBヘルパー
    private FusedLocationManager fusedLocationManager;// 位置情報
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onConnected and cleared in onDisconnected; onLocationResult adds distance only while
     * it is non-null, and startDrive reads its MAC address.
     */
    private Device connectedDevice;// 接続中のドングル
    /**
     * Also the final position the delayed drive end passes to endDrive, read when the task runs
     * rather than when it was posted.
     */
    private Location lastDriveLocation;// 運転中の最新位置（走行距離の計算用）
    /**
     * -1 means no crash handled yet; onConnected resets it so a new connection never suppresses
     * its first crash.
     */
    private int lastCrashEventId = -1;// 記録済みの衝撃イベントID
    // 切断後、同じ運転とする時間内に再接続しなければ運転を終了する
    private final Runnable driveEndTask = () -> endDrive(app.getCurrentDriveId(), lastDriveLocation);

    /**
     * Reflects only the static reference, which onCreate and onStartCommand set and stopService or
     * onDestroy clear.
     */
    public static boolean isRunning() {
        return runningService != null;
    }

    public static void startService(Context context) {
        try {
            // From Android O this start obliges onStartCommand to call startForeground promptly,
            // which setAsForegroundService does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, DongleConnectionService.class));
            } else {
                context.startService(new Intent(context, DongleConnectionService.class));
            }
        } catch (Exception e) {
            // A refused start is only logged; callers get no signal, and isRunning stays false.
            Timber.e(LogUtil.makeLog(null, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.FAILED, "サービス開始失敗"));
        }
    }

    /**
     * サービスを停止する。戻った時点でisRunning()はfalseになる。
     */
    public static void stopService() {
        if (runningService != null) {
            // stopSelf only requests the stop, so the reference is cleared at once to make
            // isRunning false before onDestroy runs.
            runningService.stopSelf();
            runningService = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        runningService = this;
        app = (ConnectedCarApplication) getApplication();
        Timber.i(LogUtil.makeLog(app.getAppInfo().getDefaultCertNumber(), LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.START, "ドングル接続サービス開始"));
        sqlHelper = new SQLHelper(getApplicationContext());

        // 位置情報（最初の現在位置はFusedLocationManagerがアプリに設定する）
        fusedLocationManager = new FusedLocationManager(this, this, app);
        // The callback is empty; the call is made for the side effect of seeding the location
        // before updates start.
        fusedLocationManager.getCurrentLocation(location -> { });
        fusedLocationManager.startLocationUpdates();

        // SDK初期化と登録済みドングルへの接続
        if (!SdkContext.isInitialized()) {
            SdkContext.init(new SdkConfiguration(getApplicationContext(), true));
        }
        DeviceManager deviceManager = SdkContext.getInstance().getDeviceManager();
        deviceManager.setDeviceListener(this);
        // Only the first known device marked for automatic connection is connected; if none
        // qualifies, nothing connects here.
        for (Device device : deviceManager.getKnownDevices()) {
            if (app.getAppInfo().getShouldAutomaticallyConnectToDevice(device)) {
                deviceManager.connect(device);
                break;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        runningService = this;
        // Repeated on every start command so each startForegroundService call is matched by
        // startForeground.
        setAsForegroundService();
        // START_STICKY lets the system recreate the service after it is killed, which runs
        // onCreate and reconnects again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Timber.i(LogUtil.makeLog(app.getAppInfo().getDefaultCertNumber(), LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.STOP, "ドングル接続サービス停止"));
        // The listener is removed first, so no SDK callback reaches this instance while it is torn
        // down.
        SdkContext.getInstance().getDeviceManager().setDeviceListener(null);
        fusedLocationManager.stopLocationUpdates();
        // 記録中の運転はDBに残り、次の接続で同じ運転とする時間内なら続きとなる
        handler.removeCallbacks(driveEndTask);
        // With the id cleared, the next onConnected calls startDrive, which decides from stored
        // behaviours whether to resume.
        app.setCurrentDriveId(null);
        // Reset without an EventBus post, so subscribers see it only by reading the field.
        connectionStatus = ConnectionStatus.INITIAL;
        // Avoids clearing a newer instance that has already registered itself.
        if (runningService == this) {
            runningService = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConnected(Device device) {
        Timber.i(LogUtil.makeLog(app.getAppInfo().getDefaultCertNumber(), LogUtil.LOG_TYPE.BLUETOOTH, LogUtil.LOG_ACTION.CONNECTED, device.getMacAddress()));
        connectedDevice = device;
        lastCrashEventId = -1;
        // Taken before startDrive so the DRIVE_START behaviour gets this position and distance
        // counting starts from it.
        lastDriveLocation = fusedLocationManager.getCurrentLocation();
        setConnectionStatus(ConnectionStatus.CALIBRATING, "ifbrcalibrating");
        // Cancels the end armed by the last disconnect, so a reconnect within the threshold keeps
        // the same drive id.
        handler.removeCallbacks(driveEndTask);
        if (app.getCurrentDriveId() == null) {
            startDrive();
        }
    }

    @Override
    public void onDisconnected(Device device) {
        Timber.i(LogUtil.makeLog(app.getAppInfo().getDefaultCertNumber(), LogUtil.LOG_TYPE.BLUETOOTH, LogUtil.LOG_ACTION.DISCONNECTED, device.getMacAddress()));
        connectedDevice = null;
        setConnectionStatus(ConnectionStatus.DISCONNECTED, "ifbrdisconnected");
        String driveId = app.getCurrentDriveId();
        if (driveId != null) {
            // Stamps the disconnect time as the summary end, which endDrive later uses as the
            // DRIVE_END time.
            saveDriveSummary(sqlHelper.selectDriveSummaryByDriveId(driveId), now(), lastDriveLocation);
            // The threshold is in minutes, and the long multiplier avoids int overflow; a
            // threshold of 10 delays the end by 600000 ms.
            handler.postDelayed(driveEndTask, app.getAppInfo().getSameDriveThreshold() * 60000L);
        }
    }

    @Override
    public void onCalibrationChanged(Device device, boolean calibrated) {
        if (calibrated) {
            setConnectionStatus(ConnectionStatus.CALIBRATED, "ifbrreadytouse");
        } else {
            setConnectionStatus(ConnectionStatus.CALIBRATING, "ifbrcalibrating");
        }
    }

    @Override
    public void onDrivingEvent(Device device, int eventType, int strength) {
        DrivingEventType type = DrivingEventType.getValueAsType(eventType);
        // Events of type NONE and events outside a drive are dropped.
        if (type != DrivingEventType.NONE && app.getCurrentDriveId() != null) {
            recordEvent(app.getCurrentDriveId(), type, strength, now(), fusedLocationManager.getCurrentLocation());
        }
    }

    /**
     * 衝撃の断片。衝撃イベントの最初の断片で、衝撃情報を設定し、事故を記録して事故位置情報を送信し、通知する。
     */
    @Override
    public void onCrash(Device device, CrashMessage crashMessage) {
        // Fragments of one crash share an event id, so only the first is handled; a repeat is
        // ignored only while it is the latest id.
        if (crashMessage.getEventId() == lastCrashEventId) {
            return;
        }
        lastCrashEventId = crashMessage.getEventId();
        String time = now();
        Timber.i(LogUtil.makeLog(app.getAppInfo().getDefaultCertNumber(), LogUtil.LOG_TYPE.BLUETOOTH, LogUtil.LOG_ACTION.INFO, "衝撃検知：" + crashMessage.getCrashIndex()));
        // 事故報告のメモに差し込まれる
        app.setCrashInfo("／衝撃検知日時：" + CommonUtil.getStringFromDate(time, TIME_FORMAT, "yyyy/MM/dd HH:mm:ss")
                + "／衝撃強度：" + crashMessage.getCrashIndex());
        if (app.getCurrentDriveId() != null) {
            recordEvent(app.getCurrentDriveId(), DrivingEventType.ACCIDENT, crashMessage.getCrashIndex(), time, fusedLocationManager.getCurrentLocation());
            sendAccidentAlert(app.getCurrentDriveId(), time);
        }
        EventBus.getDefault().post(new DongleConnectEvent("ifbrcrashaccident"));
    }

    /**
     * 事故位置情報送信。運転中に記録した位置（位置のある運転行動の日時と緯度経度）を送る。画面がなくても送り、
     * 失敗はログに残して破棄する。
     */
    private void sendAccidentAlert(String driveId, String time) {
        ArrayList<SendAccidentTaskRequest.Position> positions = new ArrayList<>();
        for (DrivingBehaviour behaviour : sqlHelper.selectDrivingBehaviours(driveId, false)) {
            // Skips behaviours stored at latitude and longitude both 0, which recordEvent writes
            // when no location was known.
            if (behaviour.getDbI() != 0 || behaviour.getDbK() != 0) {
                positions.add(new SendAccidentTaskRequest.Position(behaviour.getDbT(), behaviour.getDbI(), behaviour.getDbK()));
            }
        }
        SendAccidentTaskRequest request = new SendAccidentTaskRequest();
        request.setProcessTimestamp(time);
        request.setRequestCode(DrivingEventType.ACCIDENT.getValue());
        request.setPositions(positions);
        // Field names are sent in lower case with underscores, so processTimestamp becomes
        // process_timestamp.
        String json = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().toJson(request);
        new SendAccidentTask(null, sendAccidentCallBack, app.getLoginInfo().getcToken(), app.getLoginInfo().getlToken(), false)
                .execute(RequestBody.create(json, MediaType.parse(NetworkConst.API_HEADER)));
    }

    private final OnCompleteCallBack<SendAccidentTaskResult> sendAccidentCallBack = new OnCompleteCallBack<SendAccidentTaskResult>() {
        @Override
        public void onResult(SendAccidentTaskResult result) {
            // A null result means no communication; any code other than API_COMMON_ERROR_NONE is
            // also a failure, and both are only logged.
            if (result != null && NetworkConst.API_COMMON_ERROR_NONE.equals(result.getCode())) {
                Timber.i(LogUtil.makeLog(app.getAppInfo().getDefaultCertNumber(), LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.SUCCEED, "事故位置情報送信"));
            } else {
                Timber.e(LogUtil.makeLog(app.getAppInfo().getDefaultCertNumber(), LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.FAILED,
                        "事故位置情報送信失敗：" + (result != null ? result.getCode() : null)));
            }
        }

        @Override
        public void onResult(SendAccidentTaskResult result, Map<String, String> map) {
        }
    };

    /**
     * 位置情報の更新。アプリの現在位置とし、運転中は走行距離を加えて運転サマリを更新する。
     */
    @Override
    public void onLocationResult(LocationResult locationResult) {
        // The LocationResult argument is not read; the manager supplies the latest position.
        Location location = fusedLocationManager.getCurrentLocation();
        if (location == null) {
            return;
        }
        // Updated even with no dongle connected, before the drive checks below.
        app.setUserLocation(location);
        String driveId = app.getCurrentDriveId();
        if (connectedDevice == null || driveId == null) {
            return;
        }
        DriveSummary summary = sqlHelper.selectDriveSummaryByDriveId(driveId);
        if (lastDriveLocation != null) {
            // The int distance is divided by 1000.0, so 1500 adds 1.5 to the total, while 0 or a
            // negative value adds nothing.
            int distance = CommonUtil.getDistanceFromTo(lastDriveLocation.getLatitude(), lastDriveLocation.getLongitude(),
                    location.getLatitude(), location.getLongitude());
            if (distance > 0) {
                summary.setTotalDistance(summary.getTotalDistance() + distance / 1000.0);
            }
        }
        // Advanced even when no distance was added, so the next update measures from this point.
        lastDriveLocation = location;
        saveDriveSummary(summary, now(), location);
    }

    /**
     * 運転開始。最新の運転行動の運転が終了しておらず、同じ運転とする時間内ならその続きとする。時間を過ぎていれば
     * その運転を終了してから、新しい運転を開始する。
     */
    private void startDrive() {
        DrivingBehaviour last = sqlHelper.selectLastDrivingBehaviour();
        // A drive is unfinished while its behaviours hold no DRIVE_END; a last behaviour with no
        // drive id leads straight to a new drive.
        if (last.getDriveId() != null && !isDriveEnded(last.getDriveId())) {
            // Resumes when the last behaviour time is within the same-drive threshold, leaving the
            // summary and counters as they were.
            if (CommonUtil.checkTimeLimit(last.getDbT(), app.getAppInfo().getSameDriveThreshold())) {
                app.setCurrentDriveId(last.getDriveId());
                return;
            }
            // The old drive closes at its last behaviour's position, since lastDriveLocation
            // belongs to the new connection.
            Location lastPosition = new Location("");
            lastPosition.setLatitude(last.getDbI());
            lastPosition.setLongitude(last.getDbK());
            endDrive(last.getDriveId(), lastPosition);
        }
        String time = now();
        DriveSummary summary = new DriveSummary();
        summary.setDriveId(UUID.randomUUID().toString());
        summary.setBeginTimestamp(time);
        summary.setEndTimestamp(time);
        // connectedDevice must already be set, so startDrive is valid only after onConnected
        // assigns it.
        summary.setDongleId(connectedDevice.getMacAddress());
        summary.setCustomerNo(app.getLoginInfo().getCustomerNo());
        summary.setCertNo(app.getAppInfo().getDefaultCertNumber());
        sqlHelper.insertDriveSummary(summary);
        app.setCurrentDriveId(summary.getDriveId());
        // Recorded after the insert, because recordEvent reads this summary back by drive id.
        recordEvent(summary.getDriveId(), DrivingEventType.DRIVE_START, 0, time, lastDriveLocation);
    }

    /**
     * 運転終了が記録済みか。同じ時刻の運転行動があるため、最新の運転行動だけでは判定しない。
     */
    private boolean isDriveEnded(String driveId) {
        for (DrivingBehaviour behaviour : sqlHelper.selectDrivingBehaviours(driveId, false)) {
            if (behaviour.getDbE() == DrivingEventType.DRIVE_END.getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 運転終了。運転サマリの終了日時と最後の位置で運転終了を記録し、運転履歴送信サービスを開始する。
     */
    private void endDrive(String driveId, Location location) {
        DriveSummary summary = sqlHelper.selectDriveSummaryByDriveId(driveId);
        // Stamped with the summary end time, the last activity, not the current time; after a
        // delayed end, that is the disconnect time.
        recordEvent(driveId, DrivingEventType.DRIVE_END, 0, summary.getEndTimestamp(), location);
        // Ending an old drive from startDrive leaves the current id alone.
        if (driveId.equals(app.getCurrentDriveId())) {
            app.setCurrentDriveId(null);
        }
        // This class only ever sets the flag to true.
        isDelayed = true;
        SendDriveDataService.startService(this);
    }

    /**
     * 運転行動を記録し、運転サマリを更新する。
     */
    private void recordEvent(String driveId, DrivingEventType type, int strength, String time, Location location) {
        // A null location is stored as 0, 0, which sendAccidentAlert treats as no position.
        DrivingBehaviour behaviour = new DrivingBehaviour(time, type.getValue(), strength,
                location != null ? location.getLatitude() : 0, location != null ? location.getLongitude() : 0);
        behaviour.setDriveId(driveId);
        // Inserted before the summary is read, so getDrivingBehaviourAverage includes this
        // strength.
        sqlHelper.insertDrivingBehaviours(behaviour);

        DriveSummary summary = sqlHelper.selectDriveSummaryByDriveId(driveId);
        // DRIVE_START, DRIVE_END and unlisted types change no counter but still move the end time
        // and bounds.
        switch (type) {
            case STOP:
                summary.setStopCount(summary.getStopCount() + 1);
                break;
            case START:
                summary.setStartCount(summary.getStartCount() + 1);
                break;
            case ACCELERATION:
                summary.setAccelCount(summary.getAccelCount() + 1);
                // Max and average are kept only for acceleration and braking; a max of 3 with a
                // new strength of 5 becomes 5.
                summary.setAccelMax(Math.max(summary.getAccelMax(), strength));
                summary.setAccelAve(sqlHelper.getDrivingBehaviourAverage(driveId, type.getValue()));
                break;
            case BRAKING:
                summary.setBrakeCount(summary.getBrakeCount() + 1);
                summary.setBrakeMax(Math.max(summary.getBrakeMax(), strength));
                summary.setBrakeAve(sqlHelper.getDrivingBehaviourAverage(driveId, type.getValue()));
                break;
            case LATERAL_LEFT:
                summary.setLeftCount(summary.getLeftCount() + 1);
                break;
            case LATERAL_RIGHT:
                summary.setRightCount(summary.getRightCount() + 1);
                break;
            case ACCIDENT:
                summary.setAccidentCount(summary.getAccidentCount() + 1);
                break;
            default:
                break;
        }
        saveDriveSummary(summary, time, location);
    }

    /**
     * 運転サマリの終了日時と緯度経度の範囲を更新して保存する。
     */
    private void saveDriveSummary(DriveSummary summary, String time, Location location) {
        summary.setEndTimestamp(time);
        // With no location, only the end time changes and the bounds stay as they were.
        if (location != null) {
            // Min and max latitude both 0 mean no bounds yet, so the first point sets all four;
            // latitude 35.6 sets both to 35.6, then 35.7 raises only the max.
            boolean first = summary.getMinLat() == 0 && summary.getMaxLat() == 0;
            summary.setMinLat(first ? location.getLatitude() : Math.min(summary.getMinLat(), location.getLatitude()));
            summary.setMaxLat(first ? location.getLatitude() : Math.max(summary.getMaxLat(), location.getLatitude()));
            summary.setMinLong(first ? location.getLongitude() : Math.min(summary.getMinLong(), location.getLongitude()));
            summary.setMaxLong(first ? location.getLongitude() : Math.max(summary.getMaxLong(), location.getLongitude()));
        }
        sqlHelper.updateDriveSummary(summary);
    }

    private void setConnectionStatus(ConnectionStatus status, String message) {
        // Set before the post, so subscribers that read connectionStatus on the event see the new
        // value.
        connectionStatus = status;
        EventBus.getDefault().post(new DongleConnectEvent(message));
    }

    private static String now() {
        return CommonUtil.getCurrentTimeString(0, TIME_FORMAT);
    }

    private void setAsForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so repeating this on each
            // start is harmless.
            NotificationChannel channel = new NotificationChannel(sServiceChannelId,
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) manager.createNotificationChannel(channel);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), sServiceChannelId)
                .setContentIntent(pendingIntent)
                .setContentTitle(getString(R.string.notification_content_title))
                .setTicker(getString(R.string.notification_ticker_title))
                .setSmallIcon(R.drawable.notification_icon)
                .setOngoing(true)
                .build();
        // From Android Q the connected-device and location types are declared, letting the service
        // keep the dongle link and location updates in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(sServiceActiveNotificationId, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE | ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(sServiceActiveNotificationId, notification);
        }
    }
}
