/*
 * Configures BaseTask for the API_SETT_1 endpoint; unlike the token-taking tasks, it passes null
 * for both tokens, so callers supply no login information and only choose the callback and
 * progress flag.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetGlobalSettingTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 設定値取得(GET)。
 */
public class GetGlobalSettingTask extends BaseTask<GetGlobalSettingTaskResult> {

    public GetGlobalSettingTask(BaseActivity activity, OnCompleteCallBack<GetGlobalSettingTaskResult> callBack, boolean showProgress) {
        super(activity, callBack, null, null, showProgress, R.string.common_dialog_progress, NetworkConst.API_SETT_1, GetGlobalSettingTaskResult.class);
    }
}
