package jp.co.brasato.connectedcarapp.common.task;

import java.util.Map;

/**
 * 通信タスクの完了通知。メインスレッドで呼ばれる。通信できなかった場合、結果は null。
 *
 * @param <T> タスクの実行結果
 */
public interface OnCompleteCallBack<T> {

    /**
     * 実行結果を受け取る(認証以外のタスク)。
     *
     * @param result 実行結果
     */
    void onResult(T result);

    /**
     * 実行結果と付随する値を受け取る(認証タスク: キー "cToken"/"lToken" にトークン)。
     *
     * @param result 実行結果
     * @param map    付随する値
     */
    void onResult(T result, Map<String, String> map);
}
