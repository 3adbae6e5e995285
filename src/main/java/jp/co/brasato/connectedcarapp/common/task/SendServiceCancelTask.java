/*
 * Configures BaseTask for the API_PIIM_3 endpoint, parsing into SendServiceCancelTaskResult;
 * constructor arguments pass through unchanged, and the progress text is always
 * common_dialog_progress.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.SendServiceCancelTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * ロードサービス取消(POST)。
 */
public class SendServiceCancelTask extends BaseTask<SendServiceCancelTaskResult> {

    public SendServiceCancelTask(BaseActivity activity, OnCompleteCallBack<SendServiceCancelTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_PIIM_3, SendServiceCancelTaskResult.class);
    }
}
