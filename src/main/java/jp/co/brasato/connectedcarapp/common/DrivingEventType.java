/*
 * Maps kinds of driving event to integer codes 0 to 9 and back again; any code that does not match
 * falls back to NONE.
 */
package jp.co.brasato.connectedcarapp.common;

public enum DrivingEventType {
    /**
     * 無効なイベント種別.
     */
    NONE(0),
    /**
     * 停止.
     */
    STOP(1),
    /**
     * 発進.
     */
    START(2),
    /**
     * 急加速.
     */
    ACCELERATION(3),
    /**
     * 急減速.
     */
    BRAKING(4),
    /**
     * 急旋回(左).
     */
    LATERAL_LEFT(5),
    /**
     * 急旋回(右).
     */
    LATERAL_RIGHT(6),
    /**
     * 衝撃.
     */
    ACCIDENT(7),
    /**
     * 走行開始.
     */
    DRIVE_START(8),
    /**
     * 走行終了.
     */
    DRIVE_END(9);

    private int mValue;

    DrivingEventType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Searches the constants one by one. A code outside 0 to 9, for example 12, returns NONE, just
     * as 0 does.
     */
    static public DrivingEventType getValueAsType(int i) {
        for (DrivingEventType eType : DrivingEventType.values()) {
            if (eType.mValue == i) {
                return eType;
            }
        }
        return NONE;
    }
}
