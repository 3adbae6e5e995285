/*
 * Holds a service call's dispatch state, a flag for whether a vehicle position exists, the
 * customer and vehicle coordinates and an estimated arrival time.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class GetServiceCallStatusTaskResult extends BaseTaskResult {

    /** 出動状況(-1:終了 0:受付 1:手配中 2:手配済 3:出動中) */
    private int dispatchStatus;

    /** 位置情報フラグ("0":車両位置なし) */
    private String gpsflg;

    /** お客様の緯度 */
    private String customerlatitude;

    /** お客様の経度 */
    private String customerlongitude;

    /** 車両の緯度 */
    private String latitude;

    /** 車両の経度 */
    private String longitude;

    /** 到着予定時刻(yyyyMMddHHmmss) */
    private String arrivaltime;

    /**
     * Per the field comment, -1 means finished and 3 means en route. An int field left unset also
     * reads as 0, the same value as "received".
     */
    public int getDispatchStatus() {
        return dispatchStatus;
    }

    /**
     * Compare with "0" as a string; when it is "0", the vehicle latitude and longitude are not
     * meaningful.
     */
    public String getGpsflg() {
        return gpsflg;
    }

    /**
     * All coordinates arrive as strings; callers must parse them, for example with
     * Double.parseDouble, and cope with null.
     */
    public String getCustomerlatitude() {
        return customerlatitude;
    }

    public String getCustomerlongitude() {
        return customerlongitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * A 14-digit yyyyMMddHHmmss string such as "20240101093000".
     */
    public String getArrivaltime() {
        return arrivaltime;
    }
}
