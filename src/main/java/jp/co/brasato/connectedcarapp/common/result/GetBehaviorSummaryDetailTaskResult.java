/*
 * Holds a drive result summary: the drive ID, start and end times, total distance and the
 * per-event counts, alongside the common code and message. It has getters only.
 */
package jp.co.brasato.connectedcarapp.common.result;

/**
 * 運転結果サマリー。
 */
public class GetBehaviorSummaryDetailTaskResult extends BaseTaskResult {

    /** ドライブID */
    private String driveId;

    /** 運転開始日時(yyyyMMddHHmmss) */
    private String beginTimestamp;

    /** 運転終了日時(yyyyMMddHHmmss) */
    private String endTimestamp;

    /** 総運転距離 */
    private double totalDistance;

    /** 急加速回数 */
    private int accelCount;

    /** 急減速回数 */
    private int brakeCount;

    /** 急ハンドル左回数 */
    private int leftCount;

    /** 急ハンドル右回数 */
    private int rightCount;

    /** 事故回数 */
    private int accidentCount;

    public String getDriveId() {
        return driveId;
    }

    /**
     * Both timestamps are 14-digit yyyyMMddHHmmss strings and need parsing before any date
     * arithmetic.
     */
    public String getBeginTimestamp() {
        return beginTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    /**
     * When BaseTask's Gson parses a response with one of these keys missing, the count stays 0,
     * the same as a real zero.
     */
    public int getAccelCount() {
        return accelCount;
    }

    public int getBrakeCount() {
        return brakeCount;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getAccidentCount() {
        return accidentCount;
    }
}
