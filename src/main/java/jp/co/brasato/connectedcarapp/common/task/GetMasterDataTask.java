/*
 * Configures BaseTask for the API_MASTER_DATA endpoint; unlike most tasks here, the caller
 * supplies the progress message resource id, which is forwarded with the tokens and progress flag
 * as given.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetMasterDataTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

/**
 * マスターデータ(陸運支局辞書)取得(GET)。
 */
public class GetMasterDataTask extends BaseTask<GetMasterDataTaskResult> {

    public GetMasterDataTask(BaseActivity activity, OnCompleteCallBack<GetMasterDataTaskResult> callBack, String cToken, String lToken,
            boolean showProgress, int progressMessage) {
        super(activity, callBack, cToken, lToken, showProgress, progressMessage, NetworkConst.API_MASTER_DATA, GetMasterDataTaskResult.class);
    }
}
