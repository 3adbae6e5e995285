/*
 * Fetches the accident reception page URL with a GET, sending the given tokens as headers.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetAccidentUrlTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * 事故受付画面のURL取得(GET)。
 */
public class GetAccidentUrlTask extends BaseTask<GetAccidentUrlTaskResult> {

    /**
     * Always uses the common progress message. The cToken and lToken passed here become headers
     * only when non-null.
     */
    public GetAccidentUrlTask(BaseActivity activity, OnCompleteCallBack<GetAccidentUrlTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(activity, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_JIKO_WEB, GetAccidentUrlTaskResult.class);
    }
}
