/*
 * Configures BaseTask for the API_DRVR_2 endpoint with GetDriveHistoryListTaskResult as the result
 * type, forwarding activity, callback, tokens and progress flag and fixing the progress message to
 * common_dialog_progress.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetDriveHistoryListTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 運転結果一覧取得(POST)。
 */
public class GetDriveHistoryListTask extends BaseTask<GetDriveHistoryListTaskResult> {

    public GetDriveHistoryListTask(BaseActivity activity, OnCompleteCallBack<GetDriveHistoryListTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_DRVR_2, GetDriveHistoryListTaskResult.class);
    }
}
