/*
 * Sends the login request and also captures the cToken and lToken response headers. BaseTask calls
 * onResponse on the background thread after parsing, which fills the map. deliver then hands both
 * the result and the map to the callback on the main thread.
 */
package jp.co.brasato.connectedcarapp.common.task;

import java.util.HashMap;
import java.util.Map;

import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.result.GetAuthenticationTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

import okhttp3.Response;

/**
 * 承諾ログイン(POST)。応答ヘッダー cToken / lToken のトークンを、同じキーで
 * onResult(result, map) に渡す。
 */
public class GetAuthenticationTask extends BaseTask<GetAuthenticationTaskResult> {

    /** 受け取ったトークン */
    private final Map<String, String> tokens = new HashMap<>();

    public GetAuthenticationTask(BaseActivity activity, OnCompleteCallBack<GetAuthenticationTaskResult> callBack, boolean showProgress,
            int progressMessage) {
        // Sends no tokens, since login happens before any are held, and lets the caller pick the
        // progress message.
        super(activity, callBack, null, null, showProgress, progressMessage, NetworkConst.API_AUTH_1, GetAuthenticationTaskResult.class);
    }

    @Override
    protected void onResponse(GetAuthenticationTaskResult result, Response response) {
        // header(name) は名前の大文字小文字を区別しない
        tokens.put("cToken", response.header("cToken"));
        // A missing header stores null under its key, so the map holds both keys whenever a
        // response was parsed.
        tokens.put("lToken", response.header("lToken"));
    }

    @Override
    protected void deliver(OnCompleteCallBack<GetAuthenticationTaskResult> callBack, GetAuthenticationTaskResult result) {
        // If the call failed or the body did not parse, onResponse never ran, so the result is
        // null and the map is empty.
        callBack.onResult(result, tokens);
    }
}
