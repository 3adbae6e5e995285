/*
 * Holds global settings returned by a task: the threshold for judging the same drive, the mapping
 * detection interval, and the sudden acceleration, deceleration and steering values. All five are
 * int and read 0 until set, so a caller cannot tell a missing setting from a configured zero.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class GetGlobalSettingTaskResult extends BaseTaskResult {
    /** S_ドライブ判定閾値  */
    private int sameDriveThreshold;

    /** S_マッピング検知間隔 */
    private int mappingInterval;

    /** Sデータ_急加速値 */
    private int suddenAccVal;

    /** Sデータ_急減速値*/
    private int suddenBrkVal;

    /** Sデータ_急操作値*/
    private int suddenHdlVal;

    /**
     * No unit or range is enforced here; each getter returns whatever integer its setter last
     * received.
     */
    public int getSameDriveThreshold() {
        return sameDriveThreshold;
    }

    public void setSameDriveThreshold(int sameDriveThreshold) {
        this.sameDriveThreshold = sameDriveThreshold;
    }

    public int getMappingInterval() {
        return mappingInterval;
    }

    public void setMappingInterval(int mappingInterval) {
        this.mappingInterval = mappingInterval;
    }

    public int getSuddenAccVal() {
        return suddenAccVal;
    }

    public void setSuddenAccVal(int suddenAccVal) {
        this.suddenAccVal = suddenAccVal;
    }

    public int getSuddenBrkVal() {
        return suddenBrkVal;
    }

    public void setSuddenBrkVal(int suddenBrkVal) {
        this.suddenBrkVal = suddenBrkVal;
    }

    public int getSuddenHdlVal() {
        return suddenHdlVal;
    }

    public void setSuddenHdlVal(int suddenHdlVal) {
        this.suddenHdlVal = suddenHdlVal;
    }
}
