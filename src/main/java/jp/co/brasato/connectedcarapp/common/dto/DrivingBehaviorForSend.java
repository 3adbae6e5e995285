/*
 * Holds one driving event received from the server: a time string, an event type number, a
 * strength and a latitude/longitude pair. There are only getters, each returning its field
 * unchanged.
 */
package jp.co.brasato.connectedcarapp.common.dto;

/**
 * サーバーから受け取る運転挙動1件(運転結果詳細取得)。
 */
public class DrivingBehaviorForSend {

    /** 日時(yyyyMMddHHmmss) */
    private String t;

    /** イベント種別(DrivingEventType の値) */
    private int e;

    /** 強さ */
    private int s;

    /** 緯度 */
    private double i;

    /** 経度 */
    private double k;

    public String getT() {
        return t;
    }

    public int getE() {
        return e;
    }

    public int getS() {
        return s;
    }

    /**
     * The latitude is in i and the longitude is in k.
     */
    public double getI() {
        return i;
    }

    public double getK() {
        return k;
    }
}
