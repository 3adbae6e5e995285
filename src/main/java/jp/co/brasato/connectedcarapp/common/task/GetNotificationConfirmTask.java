/*
 * Configures BaseTask for the API_NOTI_2 endpoint, parsing into GetNotificationConfirmTaskResult;
 * constructor arguments pass through unchanged, and the progress message is fixed to
 * common_dialog_progress.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetNotificationConfirmTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * お知らせ確認済み通知(POST)。
 */
public class GetNotificationConfirmTask extends BaseTask<GetNotificationConfirmTaskResult> {

    public GetNotificationConfirmTask(BaseActivity activity, OnCompleteCallBack<GetNotificationConfirmTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_NOTI_2, GetNotificationConfirmTaskResult.class);
    }
}
