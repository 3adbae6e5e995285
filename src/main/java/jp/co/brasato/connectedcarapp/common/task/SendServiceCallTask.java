/*
 * Configures BaseTask for the API_PIIM_1 endpoint with SendServiceCallTaskResult as the result
 * type, forwarding activity, callback, tokens and progress flag and fixing the progress message to
 * common_dialog_progress.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.SendServiceCallTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * ロードサービス依頼(POST)。
 */
public class SendServiceCallTask extends BaseTask<SendServiceCallTaskResult> {

    public SendServiceCallTask(BaseActivity activity, OnCompleteCallBack<SendServiceCallTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_PIIM_1, SendServiceCallTaskResult.class);
    }
}
