/*
 * Configures BaseTask for the API_DRVR_3 endpoint, parsing into GetDriveHistoryBehaviorTaskResult;
 * the caller's activity, callback, tokens and progress flag pass straight through, and the
 * progress text is always common_dialog_progress.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetDriveHistoryBehaviorTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 運転結果詳細取得(POST)。
 */
public class GetDriveHistoryBehaviorTask extends BaseTask<GetDriveHistoryBehaviorTaskResult> {

    public GetDriveHistoryBehaviorTask(BaseActivity activity, OnCompleteCallBack<GetDriveHistoryBehaviorTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_DRVR_3, GetDriveHistoryBehaviorTaskResult.class);
    }
}
