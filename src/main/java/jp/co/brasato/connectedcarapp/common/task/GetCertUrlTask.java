/*
 * Configures BaseTask for the API_POLICY_WEB endpoint with GetCertUrlTaskResult as the result
 * type; the constructor only forwards its arguments and adds the common_dialog_progress message.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetCertUrlTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 保険証詳細画面のURL取得(GET)。
 */
public class GetCertUrlTask extends BaseTask<GetCertUrlTaskResult> {

    public GetCertUrlTask(BaseActivity activity, OnCompleteCallBack<GetCertUrlTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_POLICY_WEB, GetCertUrlTaskResult.class);
    }
}
