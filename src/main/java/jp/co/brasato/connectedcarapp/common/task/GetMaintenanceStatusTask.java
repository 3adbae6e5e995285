/*
 * Configures BaseTask for the API_INFO_1 endpoint with null for both tokens, so callers need no
 * login information; the result is parsed into GetMaintenanceStatusTaskResult, and progress uses
 * common_dialog_progress.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetMaintenanceStatusTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * アプリ可動状態取得(GET)。
 */
public class GetMaintenanceStatusTask extends BaseTask<GetMaintenanceStatusTaskResult> {

    public GetMaintenanceStatusTask(BaseActivity activity, OnCompleteCallBack<GetMaintenanceStatusTaskResult> callBack, boolean showProgress) {
        super(activity, callBack, null, null, showProgress, R.string.common_dialog_progress, NetworkConst.API_INFO_1, GetMaintenanceStatusTaskResult.class);
    }
}
