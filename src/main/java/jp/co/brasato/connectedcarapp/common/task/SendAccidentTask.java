/*
 * Configures BaseTask for the API_ALER_1 endpoint with SendAccidentTaskResult as the result type;
 * DongleConnectionService runs it with a null activity and no progress dialog, so it can run with
 * no screen open.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.SendAccidentTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 事故位置情報送信(POST)。
 */
public class SendAccidentTask extends BaseTask<SendAccidentTaskResult> {

    public SendAccidentTask(BaseActivity activity, OnCompleteCallBack<SendAccidentTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_ALER_1, SendAccidentTaskResult.class);
    }
}
