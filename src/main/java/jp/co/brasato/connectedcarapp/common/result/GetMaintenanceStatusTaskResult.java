/*
 * Holds the app availability state as a status number plus the scheduled maintenance time.
 */
package jp.co.brasato.connectedcarapp.common.result;

/**
 * アプリ可動状態。お知らせ文は BaseTaskResult の message で受け取る。
 */
public class GetMaintenanceStatusTaskResult extends BaseTaskResult {

    /** 状態(NetworkConst.API_INFO_1_STATUS の番号) */
    private int status;

    /** メンテナンス予定の日時 */
    private String statusTimestamp;

    /**
     * Stays 0 when the key is absent, so 0 is also what a missing status reads as.
     */
    public int getStatus() {
        return status;
    }

    public String getStatusTimestamp() {
        return statusTimestamp;
    }
}
