/*
 * Runs one API call on an AsyncTask. onPreExecute swaps in this task's progress dialog.
 * doInBackground builds a POST or GET request, adds any token headers, sends it through a shared
 * OkHttp client and parses the JSON body into resultClass with a shared Gson. When parsing
 * succeeds, onResponse gives subclasses the raw Response on the background thread. onPostExecute
 * then passes the result to deliver on the main thread, which subclasses override to change the
 * callback call.
 */
package jp.co.brasato.connectedcarapp.common.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;
import jp.co.brasato.connectedcarapp.common.result.BaseTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * API呼び出しの共通処理。execute の引数が RequestBody なら POST、Map なら GET のクエリとして送り、
 * 応答の JSON を結果クラスに読み込んでメインスレッドでコールバックに渡す。
 * 通信できない・応答が読めない場合は null を渡す。cancel 後はコールバックしない。
 *
 * @param <T> 実行結果
 */
public abstract class BaseTask<T extends BaseTaskResult> extends AsyncTask<Object, Void, T> {

    /**
     * One client, with fixed connect and read timeouts in seconds, is shared by every task, so
     * connection pooling works across calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(NetworkConst.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(NetworkConst.READ_TIMEOUT, TimeUnit.SECONDS)
            .build();

    /**
     * Field names map to snake_case JSON keys: dispatchStatus reads "dispatch_status" and
     * beginTimestamp reads "begin_timestamp", while all-lowercase names like gpsflg map unchanged.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final BaseActivity activity;
    private final OnCompleteCallBack<T> callBack;
    private final String cToken;
    private final String lToken;
    private final boolean showProgress;
    private final int progressMessage;
    private final String url;
    private final Class<T> resultClass;

    /**
     * @param activity        呼び出し元画面(null 可: その場合ダイアログは出さない)
     * @param callBack        完了通知
     * @param cToken          cToken ヘッダー(null なら送らない)
     * @param lToken          lToken ヘッダー(null なら送らない)
     * @param showProgress    プログレスダイアログを表示するか
     * @param progressMessage プログレスダイアログのメッセージID
     * @param path            NetworkConst のパス(null ならサーバーに問い合わせないタスク)
     * @param resultClass     実行結果のクラス
     */
    protected BaseTask(BaseActivity activity, OnCompleteCallBack<T> callBack, String cToken, String lToken,
                       boolean showProgress, int progressMessage, String path, Class<T> resultClass) {
        this.activity = activity;
        this.callBack = callBack;
        this.cToken = cToken;
        this.lToken = lToken;
        this.showProgress = showProgress;
        this.progressMessage = progressMessage;
        this.resultClass = resultClass;
        // The application context is used only to read the base URL string when no activity is
        // given.
        Context context = activity != null ? activity : ConnectedCarApplication.getInstance();
        this.url = path == null ? null : context.getString(R.string.api_base_url) + path;
    }

    @Override
    protected void onPreExecute() {
        // 表示中のダイアログはこのタスクのメッセージのものに替える(重ねない)。閉じるのは呼び出し元。
        if (showProgress && activity != null) {
            Dialog dialog = activity.getProgressDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            activity.showProgressDialog(progressMessage);
        }
    }

    @Override
    protected T doInBackground(Object... params) {
        // Only the first execute argument is used; none, or null, gives a GET with no query.
        Object param = params != null && params.length > 0 ? params[0] : null;
        Request.Builder builder = new Request.Builder();
        // A RequestBody means POST to the plain URL. Anything other than a Map or a RequestBody
        // falls through to a GET with no query.
        if (param instanceof RequestBody) {
            builder.url(url).post((RequestBody) param);
        } else {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (param instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) param).entrySet()) {
                    // Entries with null values are skipped, so {"a":"1","b":null} becomes "?a=1".
                    // Keys go through String.valueOf and values through toString.
                    if (entry.getValue() != null) {
                        urlBuilder.addQueryParameter(String.valueOf(entry.getKey()), entry.getValue().toString());
                    }
                }
            }
            builder.url(urlBuilder.build());
        }
        // Each token header is sent only when its token is non-null, and header() replaces any
        // earlier value of the same name.
        if (cToken != null) {
            builder.header("cToken", cToken);
        }
        if (lToken != null) {
            builder.header("lToken", lToken);
        }
        // try-with-resources closes the response, and with it the body, on every path. Error
        // statuses are still parsed, because the HTTP code is never checked.
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            // string() reads the whole body into memory. An empty body makes fromJson return null.
            T result = GSON.fromJson(response.body().string(), resultClass);
            // onResponse runs only for a parsed result, so a subclass never sees a null result
            // there.
            if (result != null) {
                onResponse(result, response);
            }
            return result;
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    /**
     * 応答を読んだ後の追加処理(バックグラウンドスレッド)。
     *
     * @param result   実行結果
     * @param response 応答
     */
    protected void onResponse(T result, Response response) {
    }

    @Override
    protected void onPostExecute(T result) {
        // With no callback, the result is dropped. A progress dialog opened in onPreExecute is not
        // closed here either way.
        if (callBack != null) {
            deliver(callBack, result);
        }
    }

    /**
     * コールバックに結果を渡す。
     *
     * @param callBack 完了通知
     * @param result   実行結果(通信できなかった場合は null)
     */
    protected void deliver(OnCompleteCallBack<T> callBack, T result) {
        // Calls the one-argument onResult; subclasses override this to pass extra data.
        callBack.onResult(result);
    }
}
