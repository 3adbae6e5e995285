/*
 * Holds one notice from the server: a header, a body and a timestamp. All three are read-only
 * here.
 */
package jp.co.brasato.connectedcarapp.common.dto;

/**
 * サーバーから受け取るお知らせ1件。
 */
public class ServerNotification {

    /** 見出し */
    private String header;

    /** 本文 */
    private String body;

    /** お知らせの日時(確認済み通知で送り返す) */
    private String notifTimestamp;

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returned exactly as received, so it can be sent back unchanged when the notice is confirmed.
     */
    public String getNotifTimestamp() {
        return notifTimestamp;
    }
}
