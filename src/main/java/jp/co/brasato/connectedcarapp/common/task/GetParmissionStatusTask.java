/*
 * Returns an empty GetParmissionStatusTaskResult without any request: doInBackground is overridden
 * without calling super, the endpoint is null, and the showProgress argument is ignored in favour
 * of false. Callers still receive the result through their callback.
 */
package jp.co.brasato.connectedcarapp.common.task;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetParmissionStatusTaskResult;

/**
 * 権限状態取得。API がないため、サーバーに問い合わせずに空の結果を返す(権限は呼び出し元が確認する)。
 * 待つ通信がなく、成功時にダイアログを閉じる呼び出し元もないため、プログレスダイアログは出さない。
 */
public class GetParmissionStatusTask extends BaseTask<GetParmissionStatusTaskResult> {

    public GetParmissionStatusTask(BaseActivity activity, OnCompleteCallBack<GetParmissionStatusTaskResult> callBack, boolean showProgress) {
        super(activity, callBack, null, null, false, R.string.common_dialog_progress, null, GetParmissionStatusTaskResult.class);
    }

    @Override
    protected GetParmissionStatusTaskResult doInBackground(Object... params) {
        return new GetParmissionStatusTaskResult();
    }
}
