/*
 * Posts to the API_DRVR_1 endpoint through BaseTask, keeping the drive id given at construction
 * and copying it into the parsed result in the onResponse hook.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.SendDrivingBehaviorsTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

import okhttp3.Response;

/**
 * 運転データ送信(POST)。送ったドライブIDを結果の driveId に入れて返す。
 * サービスのワーカースレッドから実行されても、コールバックはメインスレッドで呼ばれる。
 */
public class SendDrivingBehaviorsTask extends BaseTask<SendDrivingBehaviorsTaskResult> {

    /** ドライブID */
    private final String driveId;

    public SendDrivingBehaviorsTask(String driveId, BaseActivity activity, OnCompleteCallBack<SendDrivingBehaviorsTaskResult> callBack,
            String cToken, String lToken, boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_DRVR_1, SendDrivingBehaviorsTaskResult.class);
        this.driveId = driveId;
    }

    @Override
    protected void onResponse(SendDrivingBehaviorsTaskResult result, Response response) {
        // Copied into each result passed here, so the callback can match a response to its drive
        // even when several uploads run at once.
        result.setDriveId(driveId);
    }
}
