/*
 * Configures BaseTask for the API_REGISTER_ACCIDENT endpoint, parsing into
 * RegisterAccidentTaskResult; every constructor argument passes through unchanged, and the
 * progress text is fixed to common_dialog_progress.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.RegisterAccidentTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 事故連絡(POST)。
 */
public class RegisterAccidentTask extends BaseTask<RegisterAccidentTaskResult> {

    public RegisterAccidentTask(BaseActivity activity, OnCompleteCallBack<RegisterAccidentTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_REGISTER_ACCIDENT, RegisterAccidentTaskResult.class);
    }
}
