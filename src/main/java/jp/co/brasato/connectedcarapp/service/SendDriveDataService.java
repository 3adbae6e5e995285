/*
 * Sends stored drive data that has not yet reached the server, running as a foreground
 * IntentService so the work continues in the background. onCreate loads the certificate number and
 * database helper and chooses the notification text from DongleConnectionService.isDelayed.
 * onStartCommand posts the foreground notification before the intent is queued. onHandleIntent
 * then reads the unsent drive IDs on the worker thread and sends each one, blocking until that
 * send finishes. The shared callback marks a drive as sent only when the server returns the
 * no-error code, so failed drives stay unsent and are read again on the next start.
 */
package jp.co.brasato.connectedcarapp.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.initialize.SplashActivity;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;
import jp.co.brasato.connectedcarapp.common.LogUtil;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.SQLHelper;
import jp.co.brasato.connectedcarapp.common.dto.DriveSummary;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;
import jp.co.brasato.connectedcarapp.common.request.SendDrivingBehaviorsTaskRequest;
import jp.co.brasato.connectedcarapp.common.result.SendDrivingBehaviorsTaskResult;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;
import jp.co.brasato.connectedcarapp.common.task.SendDrivingBehaviorsTask;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import timber.log.Timber;

public class SendDriveDataService extends IntentService {
    private String appDefaultCertNum;// 初期証券番号
    private SQLHelper sqlHelper;// DBヘルパー
    private String notificationText = "";// 通知に表示されるテキスト
    /**
     * Reloaded from the database at the start of every onHandleIntent call, so nothing carries
     * over between runs.
     */
    private ArrayList<String> unsentDriveIdList;// データDB内の未送信状態の driveId を格納するArrayList
    private final static String sServiceChannelId =
            "jp.co.brasato.connectedcarapp.senddrivedata.service";
    /**
     * Fixed ID, so each start replaces the same ongoing notification instead of adding another.
     */
    private final static int sServiceActiveNotificationId = 1338;
    /**
     * The system creates the service through this public no-argument constructor; the name is
     * given to IntentService's worker thread.
     */
    public SendDriveDataService() {
        super("SendDriveDataService");
    }

    public SendDriveDataService(String name) {
        super(name);
    }

    @Override public void onCreate() {
        super.onCreate();
        // 初期データ読み込み
        this.appDefaultCertNum = PreferenceUtil.getString(this, "DEFTCENM", null);
        Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.START, "サービス開始"));
        sqlHelper = new SQLHelper(getApplicationContext());
        // フラグ状態に応じて通知テキスト内容を変える
        if (DongleConnectionService.isDelayed) {
            notificationText = getString(R.string.notification_content_text_exist_behavior);
            // The flag is consumed here, so only the first service creation after it was raised
            // shows the exists-behaviour text.
            DongleConnectionService.isDelayed = false;
        } else {
            notificationText = getString(R.string.notification_content_text_no_behavior);
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must come before super. On Android O and later, a service started with
        // startForegroundService has to call startForeground promptly or the system stops it.
        setAsForegroundService();
        return super.onStartCommand(intent, flags, startId);
    }
    @Override protected void onHandleIntent(Intent intent) {
        // 送信処理
        Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.INFO, "運転履歴送信中"));
        // Sending runs here on the worker thread, and each send waits for its answer, so the
        // service stops only once every drive has been answered.
        // 運転行動表未送信の運転履歴をArrayListに格納する(SQL)
        unsentDriveIdList = sqlHelper.getDriveIdUnsentDrivingBehaviour();
        if (unsentDriveIdList != null && unsentDriveIdList.size() > 0){
            Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.INFO, "未送信運転履歴の数：" + unsentDriveIdList.size()));
            // Changes only the field; the notification already posted in onStartCommand keeps its
            // text until another start command rebuilds it.
            notificationText = getString(R.string.notification_content_text_exist_behavior);
            for (String driveId : unsentDriveIdList) {
                // Each drive goes out as its own request, one after another.
                sendDrivingBehaviors(driveId);
            }
        } else {
            Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.INFO, "未送信運転履歴なし："));
        }
    }

    /**
     * Combines the drive summary row with that drive's stored behaviour rows into one JSON
     * request.
     */
    private void sendDrivingBehaviors(String driveId) {
        // DBから未送信の運転行動表を取得
        ArrayList<DrivingBehaviour> driveIdUnsentDrivingBehaviour;
        // The true argument is passed through unchanged to SQLHelper's query.
        driveIdUnsentDrivingBehaviour = sqlHelper.selectDrivingBehaviours(driveId, true);
        DriveSummary driveSummary = sqlHelper.selectDriveSummaryByDriveId(driveId);
        // サーバ送信用値オブジェクト リクエストデータ格納
        SendDrivingBehaviorsTaskRequest paramObj = new SendDrivingBehaviorsTaskRequest();
        paramObj.setDriveId(driveId);
        paramObj.setDongleId(driveSummary.getDongleId());
        paramObj.setCustomerNo(driveSummary.getCustomerNo());
        paramObj.setShoukenNo(driveSummary.getCertNo());
        paramObj.setBeginTimestamp(driveSummary.getBeginTimestamp());
        paramObj.setEndTimestamp(driveSummary.getEndTimestamp());
        paramObj.setTotalDistance(driveSummary.getTotalDistance());
        paramObj.setDrivingBehaviours(driveIdUnsentDrivingBehaviour);
        paramObj.setBrakeCount(driveSummary.getBrakeCount());
        paramObj.setAccelCount(driveSummary.getAccelCount());
        paramObj.setLeftCount(driveSummary.getLeftCount());
        paramObj.setRightCount(driveSummary.getRightCount());
        paramObj.setAccidentCount(driveSummary.getAccidentCount());

        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        // Gson writes field names as lower case joined by underscores, so a field named
        // beginTimestamp would be sent as begin_timestamp.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        String jsonAllInformation = gson.toJson(paramObj);
        RequestBody requestBody = RequestBody.create(jsonAllInformation, MEDIA_TYPE_JSON);
        ConnectedCarApplication globalVariable = (ConnectedCarApplication) getApplication();
        try {
            // get() blocks this worker thread until the task finishes. An interrupt or a failure
            // inside the task is only recorded, and the loop in onHandleIntent moves on to the
            // next drive.
            new SendDrivingBehaviorsTask(driveId, null, sendDrivingBehaviorsCallBack, globalVariable.getLoginInfo().getcToken(), globalVariable.getLoginInfo().getlToken(), false).execute(requestBody).get();
        } catch (InterruptedException | ExecutionException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    OnCompleteCallBack<SendDrivingBehaviorsTaskResult> sendDrivingBehaviorsCallBack = new OnCompleteCallBack<SendDrivingBehaviorsTaskResult>() {
        @Override
        public void onResult(SendDrivingBehaviorsTaskResult result) {
            // A null result or a missing code counts as a failed send and leaves the database
            // unchanged.
            if (result == null || result.getCode() == null) {
                Timber.e(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.FAILED, "送信失敗"));
            } else {
                Timber.i(LogUtil.makeLog(appDefaultCertNum, LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.SUCCEED, "送信成功：" + result.getCode()));
                // 正常終了
                if (NetworkConst.API_COMMON_ERROR_NONE.equals(result.getCode())) {
                    // DBの送信状態を、送信済に変更
                    sqlHelper.updateDrivingBehaviourToSent(result.getDriveId());
                    sqlHelper.updateDriveSummaryToSent(result.getDriveId());
                }
            }
        }

        // This overload does nothing; only the single-argument onResult acts on the response.
        @Override
        public void onResult(SendDrivingBehaviorsTaskResult result, Map<String, String> outputValue) {
        }
    };

    @Override public void onDestroy() {
        super.onDestroy();
    }

    public static void startService(Context context) {
        try {
            // Android O and later restrict background service starts, so the foreground variant is
            // used there, which in turn requires the startForeground call in onStartCommand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, SendDriveDataService.class));
            } else {
                context.startService(new Intent(context, SendDriveDataService.class));
            }
        } catch(Exception e) {
            // If the start is refused, onCreate never runs to consume the flag, so it is cleared
            // here instead.
            DongleConnectionService.isDelayed = false;
        }
    }

    private void setAsForegroundService() {
        // The channel must exist before the notification is posted, because on Android O and later
        // a notification on a missing channel is not shown.
        createNotificationChannel(sServiceChannelId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android Q and later a foreground service type is passed along with the
            // notification; data sync is the type given here.
            startForeground(sServiceActiveNotificationId, getDefaultServiceNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(sServiceActiveNotificationId, getDefaultServiceNotification());
        }
    }

    private Notification getDefaultServiceNotification() {
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        // Tapping the notification opens SplashActivity. FLAG_IMMUTABLE keeps the wrapped intent
        // from being changed by whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(getApplicationContext(), sServiceChannelId)
                .setContentIntent(pendingIntent)
                .setContentTitle(getString(R.string.notification_content_title))
                .setTicker(getString(R.string.notification_ticker_title))
                .setSmallIcon(R.drawable.notification_icon)
                .setOngoing(true)
                .setContentText(notificationText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                .build();
    }

    private void createNotificationChannel(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationChannelText = getString(R.string.notification_channel_name);
            // Creating a channel that already exists does not duplicate it, so calling this on
            // every start command is harmless.
            NotificationChannel channel = new NotificationChannel(channelId, notificationChannelText, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) manager.createNotificationChannel(channel);
        }
    }
}
