/*
 * Holds a driving-behaviour summary for one policy number (証券番号). For each of acceleration,
 * braking and steering it keeps a minimum, maximum, average, the user's own value and a count. All
 * fifteen figures are float, counts included, and read 0 until their setters run, so an unset
 * field cannot be told apart from a real zero. The methods only store and return values; none
 * checks that min ≤ ave ≤ max or relates the user value to that range.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class GetBehaviorSummaryTaskResult extends BaseTaskResult {

    /** 証券番号 */
    private String shoukenNo;

    /** 加速最小値 */
    private float accMin;

    /** 加速最大値 */
    private float accMax;

    /** 加速平均値 */
    private float accAve;

    /** 加速ユーザー値 */
    private float accUser;

    /** 加速回数 */
    private float accCount;

    /** ブレーキ最小値 */
    private float brkMin;

    /** ブレーキ最大値 */
    private float brkMax;

    /** ブレーキ平均値 */
    private float brkAve;

    /** ブレーキユーザー値 */
    private float brkUser;

    /** ブレーキ回数 */
    private float brkCount;

    /** ハンドル最小値 */
    private float hdlMin;

    /** ハンドル最大値 */
    private float hdlMax;

    /** ハンドル平均値 */
    private float hdlAve;

    /** ハンドルユーザー値 */
    private float hdlUser;

    /** ハンドル回数 */
    private float hdlCount;

    /**
     * The policy number is a String, so leading zeros and non-digit characters survive exactly as
     * set.
     */
    public String getShoukenNo() {
        return shoukenNo;
    }

    public void setShoukenNo(String shoukenNo) {
        this.shoukenNo = shoukenNo;
    }

    public float getAccMin() {
        return accMin;
    }

    public void setAccMin(float accMin) {
        this.accMin = accMin;
    }

    public float getAccMax() {
        return accMax;
    }

    public void setAccMax(float accMax) {
        this.accMax = accMax;
    }

    public float getAccAve() {
        return accAve;
    }

    public void setAccAve(float accAve) {
        this.accAve = accAve;
    }

    public float getAccUser() {
        return accUser;
    }

    public void setAccUser(float accUser) {
        this.accUser = accUser;
    }

    /**
     * The count is a float rather than an int, so a caller wanting a whole number must convert it:
     * (int) 4.0f gives 4, and (int) 4.9f also gives 4 because the cast truncates.
     */
    public float getAccCount() {
        return accCount;
    }

    public void setAccCount(float accCount) {
        this.accCount = accCount;
    }

    /**
     * The braking fields mirror the acceleration group one for one, with the same float types and
     * zero defaults.
     */
    public float getBrkMin() {
        return brkMin;
    }

    public void setBrkMin(float brkMin) {
        this.brkMin = brkMin;
    }

    public float getBrkMax() {
        return brkMax;
    }

    public void setBrkMax(float brkMax) {
        this.brkMax = brkMax;
    }

    public float getBrkAve() {
        return brkAve;
    }

    public void setBrkAve(float brkAve) {
        this.brkAve = brkAve;
    }

    public float getBrkUser() {
        return brkUser;
    }

    public void setBrkUser(float brkUser) {
        this.brkUser = brkUser;
    }

    public float getBrkCount() {
        return brkCount;
    }

    public void setBrkCount(float brkCount) {
        this.brkCount = brkCount;
    }

    /**
     * The steering fields follow the same min, max, average, user and count pattern as the other
     * two axes.
     */
    public float getHdlMin() {
        return hdlMin;
    }

    public void setHdlMin(float hdlMin) {
        this.hdlMin = hdlMin;
    }

    public float getHdlMax() {
        return hdlMax;
    }

    public void setHdlMax(float hdlMax) {
        this.hdlMax = hdlMax;
    }

    public float getHdlAve() {
        return hdlAve;
    }

    public void setHdlAve(float hdlAve) {
        this.hdlAve = hdlAve;
    }

    public float getHdlUser() {
        return hdlUser;
    }

    public void setHdlUser(float hdlUser) {
        this.hdlUser = hdlUser;
    }

    public float getHdlCount() {
        return hdlCount;
    }

    public void setHdlCount(float hdlCount) {
        this.hdlCount = hdlCount;
    }
}
