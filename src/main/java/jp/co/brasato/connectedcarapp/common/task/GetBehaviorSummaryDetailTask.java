/*
 * Binds the behaviour summary detail request to BaseTask by passing the API_DRVR_4 endpoint and
 * GetBehaviorSummaryDetailTaskResult, forwarding the caller's activity, callback, tokens and
 * progress flag, and fixing the progress message to common_dialog_progress.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetBehaviorSummaryDetailTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 運転結果サマリー取得(POST)。
 */
public class GetBehaviorSummaryDetailTask extends BaseTask<GetBehaviorSummaryDetailTaskResult> {

    public GetBehaviorSummaryDetailTask(BaseActivity activity, OnCompleteCallBack<GetBehaviorSummaryDetailTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_DRVR_4, GetBehaviorSummaryDetailTaskResult.class);
    }
}
