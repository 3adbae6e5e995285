/*
 * Fetches the terms of use version with a GET that carries no token headers.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetAgreementVersionTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 利用規約バージョン取得(GET)。
 */
public class GetAgreementVersionTask extends BaseTask<GetAgreementVersionTaskResult> {

    /**
     * Both tokens are null, so no token header is sent, and the progress message is the common
     * one.
     */
    public GetAgreementVersionTask(BaseActivity activity, OnCompleteCallBack<GetAgreementVersionTaskResult> callBack, boolean showProgress) {
        super(activity, callBack, null, null, showProgress, R.string.common_dialog_progress, NetworkConst.API_INFO_2, GetAgreementVersionTaskResult.class);
    }
}
