/*
 * Carries the driving-behaviour records for one drive: the policy number, the drive ID and an
 * ArrayList of DrivingBehaviorForSend items. The list is held by reference, and
 * getDrivingBehaviours returns that same instance, so a caller that adds to it changes this result
 * too. The list stays null until it is set.
 */
package jp.co.brasato.connectedcarapp.common.result;

import java.util.ArrayList;

import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviorForSend;

public class GetDriveHistoryBehaviorTaskResult extends BaseTaskResult {

    /** 証券番号 */
    private String shoukenNo;

    /** ドライブID */
    private String driveId;

    /** 運転挙動のリスト */
    private ArrayList<DrivingBehaviorForSend> drivingBehaviours;

    public String getShoukenNo() {
        return shoukenNo;
    }

    public void setShoukenNo(String shoukenNo) {
        this.shoukenNo = shoukenNo;
    }

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public ArrayList<DrivingBehaviorForSend> getDrivingBehaviours() {
        return drivingBehaviours;
    }

    public void setDrivingBehaviours(ArrayList<DrivingBehaviorForSend> drivingBehaviours) {
        this.drivingBehaviours = drivingBehaviours;
    }
}
