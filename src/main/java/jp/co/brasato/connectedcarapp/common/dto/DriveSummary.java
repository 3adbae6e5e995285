/*
 * Holds one row of the drive_summary table: identifiers, a send flag, start and end times,
 * distance, a latitude/longitude range, event counts with maximum and average values for
 * acceleration and braking, and the dongle, customer and cert numbers. Callers build it with the
 * no-argument constructor and the setters. To pass it between screens, Android calls
 * writeToParcel, and the receiving side rebuilds it through CREATOR, which calls the Parcel
 * constructor. The two Parcel methods must handle the same 23 fields in the same order with the
 * same types.
 */
package jp.co.brasato.connectedcarapp.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * drive_summary テーブルの1行(運転1回の集計)。画面間は Parcelable として渡す。
 */
public class DriveSummary implements Parcelable {

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a
     * DriveSummary, so the name must not change.
     */
    public static final Creator<DriveSummary> CREATOR = new Creator<DriveSummary>() {
        @Override
        public DriveSummary createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads the fields back in
            // writing order.
            return new DriveSummary(in);
        }

        @Override
        public DriveSummary[] newArray(int size) {
            // Returns an array of nulls of the requested length; the framework fills it when a
            // whole array is unparceled.
            return new DriveSummary[size];
        }
    };

    /** 運転ID */
    private String driveId;

    /** 送信フラグ */
    private int flgSended;

    /** 運転開始日時 */
    private String beginTimestamp;

    /** 運転終了日時 */
    private String endTimestamp;

    /** 総運転距離 */
    private double totalDistance;

    /** 最小緯度 */
    private double minLat;

    /** 最大緯度 */
    private double maxLat;

    /** 最小経度 */
    private double minLong;

    /** 最大経度 */
    private double maxLong;

    /** 起動回数 */
    private int startCount;

    /** 停車回数 */
    private int stopCount;

    /** 急加速回数 */
    private int accelCount;

    /** 最大加速度 */
    private int accelMax;

    /** 急加速平均値 */
    private double accelAve;

    /** 急減速回数 */
    private int brakeCount;

    /** 最大減速度 */
    private int brakeMax;

    /** 急減速平均値 */
    private double brakeAve;

    /** 急ハンドル左回数 */
    private int leftCount;

    /** 急ハンドル右回数 */
    private int rightCount;

    /** 事故回数 */
    private int accidentCount;

    /** Dongle ID */
    private String dongleId;

    /** お客様番号 */
    private String customerNo;

    /** 証券番号 */
    private String certNo;

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    /**
     * Stored and parcelled as a plain int. Nothing here checks which values it may take.
     */
    public int getFlgSended() {
        return flgSended;
    }

    public void setFlgSended(int flgSended) {
        this.flgSended = flgSended;
    }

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
        this.totalDistance = totalDistance;
    }

    /**
     * minLat/maxLat and minLong/maxLong are separate doubles. No check keeps the minimum below the
     * maximum.
     */
    public double getMinLat() {
        return minLat;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public double getMinLong() {
        return minLong;
    }

    public void setMinLong(double minLong) {
        this.minLong = minLong;
    }

    public double getMaxLong() {
        return maxLong;
    }

    public void setMaxLong(double maxLong) {
        this.maxLong = maxLong;
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public int getStopCount() {
        return stopCount;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }

    public int getAccelCount() {
        return accelCount;
    }

    public void setAccelCount(int accelCount) {
        this.accelCount = accelCount;
    }

    /**
     * The maximums are ints and the averages are doubles. That is why the Parcel code uses
     * writeInt/readInt for accelMax and brakeMax but writeDouble/readDouble for accelAve and
     * brakeAve.
     */
    public int getAccelMax() {
        return accelMax;
    }

    public void setAccelMax(int accelMax) {
        this.accelMax = accelMax;
    }

    public double getAccelAve() {
        return accelAve;
    }

    public void setAccelAve(double accelAve) {
        this.accelAve = accelAve;
    }

    public int getBrakeCount() {
        return brakeCount;
    }

    public void setBrakeCount(int brakeCount) {
        this.brakeCount = brakeCount;
    }

    public int getBrakeMax() {
        return brakeMax;
    }

    public void setBrakeMax(int brakeMax) {
        this.brakeMax = brakeMax;
    }

    public double getBrakeAve() {
        return brakeAve;
    }

    public void setBrakeAve(double brakeAve) {
        this.brakeAve = brakeAve;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getAccidentCount() {
        return accidentCount;
    }

    public void setAccidentCount(int accidentCount) {
        this.accidentCount = accidentCount;
    }

    public String getDongleId() {
        return dongleId;
    }

    public void setDongleId(String dongleId) {
        this.dongleId = dongleId;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    /**
     * Leaves every number at 0 and every string at null until the setters fill them.
     */
    public DriveSummary() {
    }

    /**
     * Each read takes the next value from the parcel's current position, so any mismatch shifts
     * everything after it. Swapping the startCount and stopCount reads would silently exchange
     * their values.
     */
    protected DriveSummary(Parcel in) {
        // writeToParcel と同じ順で読む
        driveId = in.readString();
        flgSended = in.readInt();
        beginTimestamp = in.readString();
        endTimestamp = in.readString();
        // Doubles take 8 bytes in a Parcel and ints take 4. Reading totalDistance with readInt
        // would misalign every later field.
        totalDistance = in.readDouble();
        minLat = in.readDouble();
        maxLat = in.readDouble();
        minLong = in.readDouble();
        maxLong = in.readDouble();
        startCount = in.readInt();
        stopCount = in.readInt();
        accelCount = in.readInt();
        accelMax = in.readInt();
        accelAve = in.readDouble();
        brakeCount = in.readInt();
        brakeMax = in.readInt();
        brakeAve = in.readDouble();
        leftCount = in.readInt();
        rightCount = in.readInt();
        accidentCount = in.readInt();
        // readString returns null where writeString was given null, so unset strings come back as
        // null.
        dongleId = in.readString();
        customerNo = in.readString();
        certNo = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, since every field is a string or a number.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored; every field is written the same way whatever the caller
        // passes.
        dest.writeString(driveId);
        dest.writeInt(flgSended);
        dest.writeString(beginTimestamp);
        dest.writeString(endTimestamp);
        dest.writeDouble(totalDistance);
        dest.writeDouble(minLat);
        dest.writeDouble(maxLat);
        dest.writeDouble(minLong);
        dest.writeDouble(maxLong);
        dest.writeInt(startCount);
        dest.writeInt(stopCount);
        dest.writeInt(accelCount);
        dest.writeInt(accelMax);
        dest.writeDouble(accelAve);
        dest.writeInt(brakeCount);
        dest.writeInt(brakeMax);
        dest.writeDouble(brakeAve);
        dest.writeInt(leftCount);
        dest.writeInt(rightCount);
        dest.writeInt(accidentCount);
        dest.writeString(dongleId);
        dest.writeString(customerNo);
        dest.writeString(certNo);
    }
}
