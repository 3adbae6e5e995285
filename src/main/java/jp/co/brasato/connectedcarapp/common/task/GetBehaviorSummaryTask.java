/*
 * Configures BaseTask for the API_DRVR_5 endpoint with GetBehaviorSummaryTaskResult as the parsed
 * type; the constructor forwards activity, callback, both tokens and the progress flag unchanged
 * and fixes the progress message to common_dialog_progress.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetBehaviorSummaryTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 急挙動情報取得(POST)。
 */
public class GetBehaviorSummaryTask extends BaseTask<GetBehaviorSummaryTaskResult> {

    public GetBehaviorSummaryTask(BaseActivity activity, OnCompleteCallBack<GetBehaviorSummaryTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_DRVR_5, GetBehaviorSummaryTaskResult.class);
    }
}
