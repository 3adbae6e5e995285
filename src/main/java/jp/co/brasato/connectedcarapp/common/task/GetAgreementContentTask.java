/*
 * Fetches the current terms of use with a GET that carries no token headers.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetAgreementContentTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 現在の利用規約取得(GET)。
 */
public class GetAgreementContentTask extends BaseTask<GetAgreementContentTaskResult> {

    /**
     * Both tokens are null, so the request is sent with no cToken or lToken header.
     */
    public GetAgreementContentTask(BaseActivity activity, OnCompleteCallBack<GetAgreementContentTaskResult> callBack, boolean showProgress) {
        super(activity, callBack, null, null, showProgress, R.string.common_dialog_progress, NetworkConst.API_INFO_3, GetAgreementContentTaskResult.class);
    }
}
