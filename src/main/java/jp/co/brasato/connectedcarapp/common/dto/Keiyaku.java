/*
 * Holds one record of nineteen String values that Gson fills from JSON, each field bound by
 * @SerializedName to an upper-case key that starts with K_. The class does no parsing, conversion
 * or validation, so date-like, flag and status values all stay raw Strings, and interpreting them
 * is left to whatever code reads the getters. A key missing from the JSON leaves its field null.
 * With Gson's default settings, null fields are also left out when the object is written back to
 * JSON.
 */
package jp.co.brasato.connectedcarapp.common.dto;

import com.google.gson.annotations.SerializedName;

public class Keiyaku {

    /**
     * Only the key string inside each annotation has to match the JSON; renaming the Java field
     * does not change the mapping.
     */
    @SerializedName("K_POL_NO")
    private String kPolNo;

    @SerializedName("K_POL_NO_EDA")
    private String kPolNoEda;

    @SerializedName("K_CAR_SHAMEI")
    private String kCarShamei;

    @SerializedName("K_TRK_RIKU_CD")
    private String kTrkRikuCd;

    /**
     * Kept as a String even where the value looks numeric, so leading zeros survive the round
     * trip.
     */
    @SerializedName("K_TRK_BUNRUI_NO")
    private String kTrkBunruiNo;

    @SerializedName("K_TRK_NO_KN")
    private String kTrkNoKn;

    /**
     * Stored exactly as received; nothing in this class transforms the value.
     */
    @SerializedName("K_ENC_TRK_NO")
    private String kEncTrkNo;

    /**
     * This and K_IDO_HASSEI_YMD remain unparsed Strings, so a malformed date passes through
     * unnoticed until some caller parses it.
     */
    @SerializedName("K_SHIKI_YMD")
    private String kShikiYmd;

    @SerializedName("K_IDO_HASSEI_YMD")
    private String kIdoHasseiYmd;

    /**
     * The main status and its two SUB keys are three independent fields; Gson fills each one only
     * if its own key is present.
     */
    @SerializedName("K_KEI_KOUTEI_STS")
    private String kKeiKouteiSts;

    @SerializedName("K_KEI_KOUTEI_STS_SUB1")
    private String kKeiKouteiStsSub1;

    @SerializedName("K_KEI_KOUTEI_STS_SUB2")
    private String kKeiKouteiStsSub2;

    /**
     * These flags are Strings, not booleans, so callers compare them as text and a missing key
     * yields null rather than false.
     */
    @SerializedName("K_HANYOU_FLAG_2")
    private String kHanyouFlag2;

    @SerializedName("K_HANYOU_FLAG_3")
    private String kHanyouFlag3;

    @SerializedName("K_MOU_IDO_TSUIHEN_STS")
    private String kMouIdoTsuihenSts;

    @SerializedName("K_MITSUMORI_NO")
    private String kMitsumoriNo;

    @SerializedName("K_IDO_REN_NO")
    private String kIdoRenNo;

    @SerializedName("K_KEI_JOKYO_STS")
    private String kKeiJokyoSts;

    @SerializedName("K_SHUKI_DATE")
    private String kShukiDate;

    /**
     * Gson works on the fields directly, so the getters and setters serve only Java callers and
     * their names do not affect the JSON.
     */
    public String getkPolNo() {
        return kPolNo;
    }

    public void setkPolNo(String kPolNo) {
        this.kPolNo = kPolNo;
    }

    public String getkPolNoEda() {
        return kPolNoEda;
    }

    public void setkPolNoEda(String kPolNoEda) {
        this.kPolNoEda = kPolNoEda;
    }

    public String getkCarShamei() {
        return kCarShamei;
    }

    public void setkCarShamei(String kCarShamei) {
        this.kCarShamei = kCarShamei;
    }

    public String getkTrkRikuCd() {
        return kTrkRikuCd;
    }

    public void setkTrkRikuCd(String kTrkRikuCd) {
        this.kTrkRikuCd = kTrkRikuCd;
    }

    public String getkTrkBunruiNo() {
        return kTrkBunruiNo;
    }

    public void setkTrkBunruiNo(String kTrkBunruiNo) {
        this.kTrkBunruiNo = kTrkBunruiNo;
    }

    public String getkTrkNoKn() {
        return kTrkNoKn;
    }

    public void setkTrkNoKn(String kTrkNoKn) {
        this.kTrkNoKn = kTrkNoKn;
    }

    public String getkEncTrkNo() {
        return kEncTrkNo;
    }

    public void setkEncTrkNo(String kEncTrkNo) {
        this.kEncTrkNo = kEncTrkNo;
    }

    public String getkShikiYmd() {
        return kShikiYmd;
    }

    public void setkShikiYmd(String kShikiYmd) {
        this.kShikiYmd = kShikiYmd;
    }

    public String getkIdoHasseiYmd() {
        return kIdoHasseiYmd;
    }

    public void setkIdoHasseiYmd(String kIdoHasseiYmd) {
        this.kIdoHasseiYmd = kIdoHasseiYmd;
    }

    public String getkKeiKouteiSts() {
        return kKeiKouteiSts;
    }

    public void setkKeiKouteiSts(String kKeiKouteiSts) {
        this.kKeiKouteiSts = kKeiKouteiSts;
    }

    public String getkKeiKouteiStsSub1() {
        return kKeiKouteiStsSub1;
    }

    public void setkKeiKouteiStsSub1(String kKeiKouteiStsSub1) {
        this.kKeiKouteiStsSub1 = kKeiKouteiStsSub1;
    }

    public String getkKeiKouteiStsSub2() {
        return kKeiKouteiStsSub2;
    }

    public void setkKeiKouteiStsSub2(String kKeiKouteiStsSub2) {
        this.kKeiKouteiStsSub2 = kKeiKouteiStsSub2;
    }

    public String getkHanyouFlag2() {
        return kHanyouFlag2;
    }

    public void setkHanyouFlag2(String kHanyouFlag2) {
        this.kHanyouFlag2 = kHanyouFlag2;
    }

    public String getkHanyouFlag3() {
        return kHanyouFlag3;
    }

    public void setkHanyouFlag3(String kHanyouFlag3) {
        this.kHanyouFlag3 = kHanyouFlag3;
    }

    public String getkMouIdoTsuihenSts() {
        return kMouIdoTsuihenSts;
    }

    public void setkMouIdoTsuihenSts(String kMouIdoTsuihenSts) {
        this.kMouIdoTsuihenSts = kMouIdoTsuihenSts;
    }

    public String getkMitsumoriNo() {
        return kMitsumoriNo;
    }

    public void setkMitsumoriNo(String kMitsumoriNo) {
        this.kMitsumoriNo = kMitsumoriNo;
    }

    public String getkIdoRenNo() {
        return kIdoRenNo;
    }

    public void setkIdoRenNo(String kIdoRenNo) {
        this.kIdoRenNo = kIdoRenNo;
    }

    public String getkKeiJokyoSts() {
        return kKeiJokyoSts;
    }

    public void setkKeiJokyoSts(String kKeiJokyoSts) {
        this.kKeiJokyoSts = kKeiJokyoSts;
    }

    /**
     * Like the YMD fields, this date is held as a raw String with no format check.
     */
    public String getkShukiDate() {
        return kShukiDate;
    }

    public void setkShukiDate(String kShukiDate) {
        this.kShukiDate = kShukiDate;
    }
}
