/*
 * Carries one record that Gson maps to and from JSON, with each of its eight String fields bound
 * by @SerializedName to an upper-case key. Because the mapping uses these annotations and not the
 * field names, a field can be renamed freely, but changing a key string breaks the match. With the
 * implicit no-argument constructor, any key absent from the JSON leaves its field null.
 */
package jp.co.brasato.connectedcarapp.common.dto;

import com.google.gson.annotations.SerializedName;

public class Jiko {

    /**
     * Gson matches this key exactly, case included, against the incoming JSON name.
     */
    @SerializedName("J_POL_NO")
    private String jPolNo;

    @SerializedName("J_POL_NO_EDA")
    private String jPolNoEda;

    /* J_JIKO_YMD */
    @SerializedName("J_JIKO_YMD")
    private String jJikoYmd;

    /* J_JIKO_TIME_JI */
    @SerializedName("J_JIKO_TIME_JI")
    private String jJikoTimeJi;

    /* J_JIKO_TIME_FUN*/
    @SerializedName("J_JIKO_TIME_FUN")
    private String jJikoTimeFun;

    /* J_JIKO_NO*/
    @SerializedName("J_JIKO_NO")
    private String jJikoNo;

    /* J_SERVICE_CNTR_NM*/
    @SerializedName("J_SERVICE_CNTR_NM")
    private String jServiceCntrNm;

    /* J_USER_NAME*/
    @SerializedName("J_USER_NAME")
    private String jUserName;

    /**
     * Gson reads and writes the fields directly, so these getter and setter names, with a
     * lower-case letter after get or set, have no effect on the JSON.
     */
    public String getjPolNo() {
        return jPolNo;
    }

    public void setjPolNo(String jPolNo) {
        this.jPolNo = jPolNo;
    }

    public String getjPolNoEda() {
        return jPolNoEda;
    }

    public void setjPolNoEda(String jPolNoEda) {
        this.jPolNoEda = jPolNoEda;
    }

    public String getjJikoYmd() {
        return jJikoYmd;
    }

    public void setjJikoYmd(String jJikoYmd) {
        this.jJikoYmd = jJikoYmd;
    }

    /**
     * The hour and minute arrive as separate Strings and are kept as they are, with no parsing or
     * range check.
     */
    public String getjJikoTimeJi() {
        return jJikoTimeJi;
    }

    public void setjJikoTimeJi(String jJikoTimeJi) {
        this.jJikoTimeJi = jJikoTimeJi;
    }

    public String getjJikoTimeFun() {
        return jJikoTimeFun;
    }

    public void setjJikoTimeFun(String jJikoTimeFun) {
        this.jJikoTimeFun = jJikoTimeFun;
    }

    public String getjJikoNo() {
        return jJikoNo;
    }

    public void setjJikoNo(String jJikoNo) {
        this.jJikoNo = jJikoNo;
    }

    public String getjServiceCntrNm() {
        return jServiceCntrNm;
    }

    public void setjServiceCntrNm(String jServiceCntrNm) {
        this.jServiceCntrNm = jServiceCntrNm;
    }

    public String getjUserName() {
        return jUserName;
    }

    public void setjUserName(String jUserName) {
        this.jUserName = jUserName;
    }
}
