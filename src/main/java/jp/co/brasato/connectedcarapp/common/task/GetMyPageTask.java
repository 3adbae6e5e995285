/*
 * Configures BaseTask for the API_MY_PAGE endpoint with GetMyPageTaskResult as the result type;
 * the caller chooses the progress message resource id, and every argument is forwarded unchanged.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetMyPageTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * マイページ情報取得(GET、CUST_NO をクエリで送る)。
 */
public class GetMyPageTask extends BaseTask<GetMyPageTaskResult> {

    public GetMyPageTask(BaseActivity activity, OnCompleteCallBack<GetMyPageTaskResult> callBack, String cToken, String lToken,
            boolean showProgress, int progressMessage) {
        super(activity, callBack, cToken, lToken, showProgress, progressMessage, NetworkConst.API_MY_PAGE, GetMyPageTaskResult.class);
    }
}
