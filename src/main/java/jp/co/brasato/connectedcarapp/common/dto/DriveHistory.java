/*
 * Holds one row of the drive history list as plain fields with getters and setters. Begin and end
 * times are 14-digit yyyyMMddHHmmss strings, so comparing them as strings orders them in time.
 * localOnly marks rows built on the device rather than received from the server.
 */
package jp.co.brasato.connectedcarapp.common.dto;

/**
 * 運転履歴一覧の1行。サーバーから受け取るか、端末にだけある運転から作る。
 */
public class DriveHistory {

    /** ドライブID */
    private String driveId;

    /** 運転開始日時(yyyyMMddHHmmss) */
    private String beginTimestamp;

    /** 運転終了日時(yyyyMMddHHmmss) */
    private String endTimestamp;

    /** 総運転距離 */
    private double totalDistance;

    /** 端末にだけある運転か */
    private boolean localOnly;

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    /**
     * With the fixed-width format, "20240101093000".compareTo("20240101120000") is negative,
     * matching the earlier start.
     */
    public String getBeginTimestamp() {
        return beginTimestamp;
    }

    public void setBeginTimestamp(String beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        // The value is stored as given; no unit conversion or rounding happens here.
        this.totalDistance = totalDistance;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }
}
