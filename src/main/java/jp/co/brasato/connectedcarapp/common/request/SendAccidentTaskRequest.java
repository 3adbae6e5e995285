/*
 * Builds an accident-position request: a processing timestamp, a request code and a list of timed
 * positions. Each Position is fixed at construction, and the outer fields are write-only.
 */
package jp.co.brasato.connectedcarapp.common.request;

import java.util.ArrayList;

/**
 * 事故位置情報送信リクエスト。
 */
public class SendAccidentTaskRequest {

    /** 処理日時(yyyyMMddHHmmss) */
    private String processTimestamp;

    /** 要求コード(DrivingEventType の値) */
    private int requestCode;

    /** 運転中の位置のリスト */
    private ArrayList<Position> positions;

    public void setProcessTimestamp(String processTimestamp) {
        this.processTimestamp = processTimestamp;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * The list reference is stored, not copied, so entries added to it afterwards are part of the
     * request.
     */
    public void setPositions(ArrayList<Position> positions) {
        this.positions = positions;
    }

    /**
     * 位置1件。
     */
    public static class Position {

        /** 日時(yyyyMMddHHmmss) */
        private final String time;

        /** 緯度 */
        private final double latitude;

        /** 経度 */
        private final double longitude;

        /**
         * All three fields are final, so a Position cannot change after it is built. The time uses
         * the same 14-digit yyyyMMddHHmmss form as processTimestamp.
         */
        public Position(String time, double latitude, double longitude) {
            this.time = time;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
