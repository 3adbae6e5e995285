/*
 * Configures BaseTask for the API_PIIM_2 endpoint with GetServiceCallStatusTaskResult as the
 * result type, forwarding activity, callback, tokens and progress flag and using the
 * common_dialog_progress message.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetServiceCallStatusTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * ロードサービス状況取得(POST)。
 */
public class GetServiceCallStatusTask extends BaseTask<GetServiceCallStatusTaskResult> {

    public GetServiceCallStatusTask(BaseActivity activity, OnCompleteCallBack<GetServiceCallStatusTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_PIIM_2, GetServiceCallStatusTaskResult.class);
    }
}
