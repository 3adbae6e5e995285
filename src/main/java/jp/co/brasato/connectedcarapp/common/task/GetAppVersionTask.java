/*
 * Fetches the app version with a GET, without token headers.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetAppVersionTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * アプリバージョン取得(GET)。
 */
public class GetAppVersionTask extends BaseTask<GetAppVersionTaskResult> {

    /**
     * Sends no tokens and always shows the common progress message when progress is on.
     */
    public GetAppVersionTask(BaseActivity activity, OnCompleteCallBack<GetAppVersionTaskResult> callBack, boolean showProgress) {
        super(activity, callBack, null, null, showProgress, R.string.common_dialog_progress, NetworkConst.API_INFO_4, GetAppVersionTaskResult.class);
    }
}
