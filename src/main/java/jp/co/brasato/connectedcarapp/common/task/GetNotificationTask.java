/*
 * Requests notices from the API_NOTI_1 endpoint through BaseTask and, in the onResponse hook,
 * writes the certificate number given at construction into the parsed result. A null activity is
 * passed to BaseTask, so the constructor takes no screen at all.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.common.result.GetNotificationTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

import okhttp3.Response;

/**
 * お知らせ取得(POST)。要求した証券番号を結果の certNo に入れて返す。
 */
public class GetNotificationTask extends BaseTask<GetNotificationTaskResult> {

    /** 証券番号 */
    private final String certNo;

    public GetNotificationTask(String certNo, OnCompleteCallBack<GetNotificationTaskResult> callBack, String cToken, String lToken,
            boolean showProgress) {
        super(null, callBack, cToken, lToken, showProgress, R.string.common_dialog_progress, NetworkConst.API_NOTI_1, GetNotificationTaskResult.class);
        this.certNo = certNo;
    }

    @Override
    protected void onResponse(GetNotificationTaskResult result, Response response) {
        result.setCertNo(certNo);
    }
}
