/*
 * Carries the list of DriveHistory entries a task returned; the list is null, not empty, until
 * setDriveList is called.
 */
package jp.co.brasato.connectedcarapp.common.result;

import java.util.List;

import jp.co.brasato.connectedcarapp.common.dto.DriveHistory;

public class GetDriveHistoryListTaskResult extends BaseTaskResult {

    /** ドライブ履歴リスト */
    private List<DriveHistory> driveList;

    public List<DriveHistory> getDriveList() {
        return driveList;
    }

    public void setDriveList(List<DriveHistory> driveList) {
        this.driveList = driveList;
    }

}
