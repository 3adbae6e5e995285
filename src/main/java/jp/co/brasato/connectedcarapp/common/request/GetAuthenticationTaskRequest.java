/*
 * Collects the fields of an authentication request through setters only. Fields never set stay
 * null.
 */
package jp.co.brasato.connectedcarapp.common.request;

/**
 * 認証リクエスト。null の項目は送られない。
 */
public class GetAuthenticationTaskRequest {

    /** ユーザーID */
    private String username;

    /** 前回の認証で受け取った暗号化パスワード */
    private String encPassword;

    /** 入力されたパスワード */
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Takes the encrypted password received from an earlier authentication, as distinct from the
     * typed password below.
     */
    public void setEncPassword(String encPassword) {
        this.encPassword = encPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
