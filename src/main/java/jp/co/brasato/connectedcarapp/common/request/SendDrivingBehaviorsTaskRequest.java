/*
 * Gathers everything sent for one finished drive: the drive, dongle, customer and policy
 * identifiers, start and end times, total distance, the recorded driving behaviours and the event
 * counts. The class has setters only and no getters, so its fields are read only by whatever
 * serializes the object. Fields never set stay at null or 0 when it is sent.
 */
package jp.co.brasato.connectedcarapp.common.request;

import java.util.ArrayList;

import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;

/**
 * 運転データ送信リクエスト。
 */
public class SendDrivingBehaviorsTaskRequest {

    /** ドライブID */
    private String driveId;

    /** Dongle ID */
    private String dongleId;

    /** お客様番号 */
    private String customerNo;

    /** 証券番号 */
    private String shoukenNo;

    /** 運転開始日時 */
    private String beginTimestamp;

    /** 運転終了日時 */
    private String endTimestamp;

    /** 総運転距離 */
    private double totalDistance;

    /** 運転挙動のリスト */
    private ArrayList<DrivingBehaviour> drivingBehaviours;

    /** 急減速回数 */
    private int brakeCount;

    /** 急加速回数 */
    private int accelCount;

    /** 急ハンドル左回数 */
    private int leftCount;

    /** 急ハンドル右回数 */
    private int rightCount;

    /** 事故回数 */
    private int accidentCount;

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setDongleId(String dongleId) {
        this.dongleId = dongleId;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    /**
     * Holds the same 証券番号 value that DriveSummary keeps in certNo, under the name shoukenNo.
     */
    public void setShoukenNo(String shoukenNo) {
        this.shoukenNo = shoukenNo;
    }

    public void setBeginTimestamp(String beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    /**
     * The distance is a double stored as given, with no rounding.
     */
    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * The list reference is kept as is, so changes made to it before sending are included.
     */
    public void setDrivingBehaviours(ArrayList<DrivingBehaviour> drivingBehaviours) {
        this.drivingBehaviours = drivingBehaviours;
    }

    /**
     * The brake, accel, left, right and accident counts are plain ints. Any count never set is
     * sent as 0, the same as a drive with no such events.
     */
    public void setBrakeCount(int brakeCount) {
        this.brakeCount = brakeCount;
    }

    public void setAccelCount(int accelCount) {
        this.accelCount = accelCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public void setAccidentCount(int accidentCount) {
        this.accidentCount = accidentCount;
    }
}
