/*
 * Maps a customer's my-page response. Gson fills each field from the upper-case JSON key named in
 * its @SerializedName, so CUST_NO lands in custNo, and the Java names need not match the wire
 * names. Counts such as M_KENSU and K_KENSU arrive as Strings rather than numbers. The contracts
 * and accidents come as lists of Keiyaku and Jiko. A key absent from the JSON leaves its field
 * null.
 */
package jp.co.brasato.connectedcarapp.common.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.brasato.connectedcarapp.common.dto.Jiko;
import jp.co.brasato.connectedcarapp.common.dto.Keiyaku;

public class GetMyPageTaskResult extends BaseTaskResult {

    @SerializedName("CUST_NO")
    private String custNo;

    @SerializedName("KEIRO")
    private String keiro;

    @SerializedName("CAMP_CD")
    private String campCd;

    @SerializedName("M_KENSU")
    private String mKensu;

    @SerializedName("K_KENSU")
    private String kKensu;

    /**
     * Parsing matches on the annotation string K_KENSU_MOUSIKOMI, so the Java field name plays no
     * part in matching.
     */
    @SerializedName("K_KENSU_MOUSIKOMI")
    private String kKensuMoisikomi;

    @SerializedName("J_KENSU")
    private String jKensu;

    @SerializedName("KT_KENSU")
    private String ktKensu;

    @SerializedName("KM_KENSU")
    private String kmKensu;

    @SerializedName("KEIYAKU")
    private List<Keiyaku> keiyaku;

    @SerializedName("JIKO")
    private List<Jiko> jiko;

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getKeiro() {
        return keiro;
    }

    public void setKeiro(String keiro) {
        this.keiro = keiro;
    }

    public String getCampCd() {
        return campCd;
    }

    public void setCampCd(String campCd) {
        this.campCd = campCd;
    }

    /**
     * Getters such as getmKensu keep the lower-case letter after "get", following the field name
     * mKensu.
     */
    public String getmKensu() {
        return mKensu;
    }

    public void setmKensu(String mKensu) {
        this.mKensu = mKensu;
    }

    public String getkKensu() {
        return kKensu;
    }

    public void setkKensu(String kKensu) {
        this.kKensu = kKensu;
    }

    public String getkKensuMoisikomi() {
        return kKensuMoisikomi;
    }

    public void setkKensuMoisikomi(String kKensuMoisikomi) {
        this.kKensuMoisikomi = kKensuMoisikomi;
    }

    public String getjKensu() {
        return jKensu;
    }

    public void setjKensu(String jKensu) {
        this.jKensu = jKensu;
    }

    public String getKtKensu() {
        return ktKensu;
    }

    public void setKtKensu(String ktKensu) {
        this.ktKensu = ktKensu;
    }

    public String getKmKensu() {
        return kmKensu;
    }

    public void setKmKensu(String kmKensu) {
        this.kmKensu = kmKensu;
    }

    /**
     * The lists are stored and returned by reference, so a caller's edits show in this object.
     */
    public List<Keiyaku> getKeiyaku() {
        return keiyaku;
    }

    public void setKeiyaku(List<Keiyaku> keiyaku) {
        this.keiyaku = keiyaku;
    }

    public List<Jiko> getJiko() {
        return jiko;
    }

    public void setJiko(List<Jiko> jiko) {
        this.jiko = jiko;
    }

}
