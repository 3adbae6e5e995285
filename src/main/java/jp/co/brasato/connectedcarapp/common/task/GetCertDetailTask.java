/*
 * Configures BaseTask for the API_POLICY endpoint, parsing into GetCertDetailTaskResult; apart
 * from fixing the common_dialog_progress message, every constructor argument is forwarded to
 * BaseTask as given.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetCertDetailTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 加入者証詳細取得(GET)。
 */
public class GetCertDetailTask extends BaseTask<GetCertDetailTaskResult> {

    public GetCertDetailTask(BaseActivity activity, OnCompleteCallBack<GetCertDetailTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_POLICY, GetCertDetailTaskResult.class);
    }
}
