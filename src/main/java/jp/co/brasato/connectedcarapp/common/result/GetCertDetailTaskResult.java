/*
 * Carries one decoded JSON response as a flat bean. Gson reads each key named in a @SerializedName
 * annotation and writes the value straight into the matching private String field, in addition to
 * whatever the superclass BaseTaskResult declares. No field is parsed, trimmed or checked here, so
 * dates, codes, counts and the ENC_-prefixed values all arrive and leave as the exact text the
 * server sent, and a key missing from the JSON leaves its field null. The public getters and
 * setters only read and overwrite those fields, and no call order between them matters.
 */
package jp.co.brasato.connectedcarapp.common.result;

import com.google.gson.annotations.SerializedName;

/**
 * 加入者証詳細APIの戻り値
 */
public class GetCertDetailTaskResult extends BaseTaskResult {

    /**
     * 顧客番号
     */
    @SerializedName("CUST_NO")
    private String custNo;

    /**
     * 見積No
     */
    @SerializedName("MITSUMORI_NO")
    private String mitsumoriNo;

    /**
     * 証券番号
     */
    @SerializedName("POL_NO")
    private String polNo;

    /**
     * 証券番号枝番
     */
    @SerializedName("POL_NO_EDA")
    private String polNoEda;

    /**
     * ロック管理No
     */
    @SerializedName("LOCK_KANRI_NO")
    private String lockKanriNo;

    /**
     * 異動発生日	YYYYMMDD
     */
    @SerializedName("IDO_HASSEI_YMD")
    private String idoHasseiYmd;

    /**
     * 異動連番
     */
    @SerializedName("IDO_REN_NO")
    private String idoRenNo;

    /**
     * 見積データ種
     */
    @SerializedName("MITSU_DATA_SHU")
    private String mitsuDataShu;

    /**
     * 受付区分
     */
    @SerializedName("UKETSUKE_KBN")
    private String uketsukeKbn;

    /**
     * 保険種類
     */
    @SerializedName("HKN_SHURUI")
    private String hknShurui;

    /**
     * 始期日
     */
    @SerializedName("SHIKI_YMD")
    private String shikiYmd;

    /**
     * AM/PM区分
     */
    @SerializedName("AMPM_KBN")
    private String ampmKbn;

    /**
     * 始期時刻
     */
    @SerializedName("SHIKI_TIME")
    private String shikiTime;

    /**
     * 終了日
     */
    @SerializedName("SHUKI_YMD")
    private String shukiYmd;

    /**
     * 保険期間年数
     */
    @SerializedName("HKN_KIKAN_YY")
    private String hknKikanYy;

    /**
     * 払い方法
     */
    @SerializedName("HARAI_HOHO")
    private String haraiHoho;

    /**
     * 支払方法
     */
    @SerializedName("SHIHARAI_HOHO")
    private String shiharaiHoho;

    /**
     * お申込み請求日
     */
    @SerializedName("MOUSHIKOMI_SEIKYU_DATE")
    private String moushikomiSeikyuDate;

    /**
     * 領収年月日
     */
    @SerializedName("RYOSHU_YMD")
    private String ryoushuYmd;

    /**
     * 契約者名(姓)(カナ)
     */
    @SerializedName("ENC_KEI_NM_SEI_KN")
    private String encKeiNmSeiKn;

    /**
     * 契約者名(姓)(漢字)
     */
    @SerializedName("ENC_KEI_NM_SEI_KJ")
    private String encKeiNmSeiKj;

    /**
     * 契約者名(名)(カナ)
     */
    @SerializedName("ENC_KEI_NM_MEI_KN")
    private String encKeiNmMeiKn;

    /**
     * 契約者名(名)(漢字)
     */
    @SerializedName("ENC_KEI_NM_MEI_KJ")
    private String encKeiNmMeiKj;

    /**
     * 契約者性別
     */
    @SerializedName("KEI_SEX")
    private String keiSex;

    /**
     * 契約者生年月日	YYYYMMDD
     */
    @SerializedName("ENC_KEI_BIRTH_YMD")
    private String encKeiBirthYmd;

    /**
     * 配偶者有無
     */
    @SerializedName("KEI_HAIGU_UM")
    private String keiHaiguUm;

    /**
     * 契約者職
     */
    @SerializedName("KEI_SHOKU")
    private String keiShoku;

    /**
     * 契約者住所番地その1
     */
    @SerializedName("KEI_ADDR_NO1")
    private String keiAddrNo1;

    /**
     * 契約者住所番地その2
     */
    @SerializedName("KEI_ADDR_NO2")
    private String keiAddrNo2;

    /**
     * 契約者住所都道府県
     */
    @SerializedName("KEI_ADDR_TODOFU_KN")
    private String keiAddrTodohuKn;

    /**
     * 契約者住所都道府県
     */
    @SerializedName("KEI_ADDR_TODOFU_KJ")
    private String keiAddrTodohuKj;

    /**
     * 契約者住所市区
     */
    @SerializedName("KEI_ADDR_SHIKU_KN")
    private String keiAddrShikuKn;

    /**
     * 契約者住所市区
     */
    @SerializedName("KEI_ADDR_SHIKU_KJ")
    private String keiAddrShikuKj;

    /**
     * 契約者住所丁目
     */
    @SerializedName("KEI_ADDR_CHO_KN")
    private String keiAddrChoKn;

    /**
     * 契約者住所丁目
     */
    @SerializedName("KEI_ADDR_CHO_KJ")
    private String keiAddrChoKj;

    /**
     * 契約者住所補助
     */
    @SerializedName("ENC_KEI_ADDR_HOJO_KN")
    private String encKeiAddrHojoKn;

    /**
     * 契約者住所補助
     */
    @SerializedName("ENC_KEI_ADDR_HOJO_KJ")
    private String encKeiAddrHojoKj;

    /**
     * 契約者住所コード
     */
    @SerializedName("KEI_ADDR_CD")
    private String keiAddrCd;

    /**
     * 契約者電話市外番号
     */
    @SerializedName("ENC_KEI_TEL_SHIGAI")
    private String encKeiTelShigai;

    /**
     * 契約者電話市内番号
     */
    @SerializedName("ENC_KEI_TEL_SHINAI")
    private String encKeiTelShinai;

    /**
     * 契約者電話番号
     */
    @SerializedName("ENC_KEI_TEL_NO")
    private String encKeiTelNo;

    /**
     * 契約者電話携帯市外番号
     */
    @SerializedName("ENC_KEI_TEL_MBL_SHIGAI")
    private String encKeiTelMblShigai;

    /**
     * 契約者電話携帯市内番号
     */
    @SerializedName("ENC_KEI_TEL_MBL_SHINAI")
    private String encKeiTelMblShinai;

    /**
     * 契約者電話携帯番号
     */
    @SerializedName("ENC_KEI_TEL_MBL_NO")
    private String encKeiTelMblNo;

    /**
     * 契約者TEL連絡符号
     */
    @SerializedName("CUST_TEL_REN_SIGN")
    private String custTelRenSign;

    /**
     * 質問年月日
     */
    @SerializedName("QUESTION_YMD")
    private String questionYmd;

    /**
     * キャンペーンコード
     */
    @SerializedName("CAMP_CD")
    private String campCd;

    /**
     * 申込経路
     */
    @SerializedName("MOSHI_KEIRO")
    private String moshiKeiro;

    /**
     * This value has no description. It is kept as raw text with no format imposed, and it stays
     * null when the response leaves this key out or sends JSON null.
     */
    @SerializedName("KZ_KAIME")
    private String kzKaime;

    /**
     * This value is also undocumented. Although the name ends in Date, the type is String, so
     * nothing checks or parses a date layout; callers must handle both null and unexpected text.
     */
    @SerializedName("KSN_DATE")
    private String ksnDate;

    /**
     * 登録陸運支局コード
     */
    @SerializedName("TRK_RIKU_CD")
    private String trkRikuCd;

    /**
     * 登録分類番号
     */
    @SerializedName("TRK_BUNRUI_NO")
    private String trkBunruiNo;

    /**
     * 登録No(カナ)
     */
    @SerializedName("TRK_NO_KN")
    private String trkNoKn;

    /**
     * 登録No	※暗号化
     */
    @SerializedName("ENC_TRK_NO")
    private String encTrkNo;

    /**
     * 車種名
     */
    @SerializedName("CAR_SHAMEI")
    private String carShamei;

    /**
     * 車型
     */
    @SerializedName("CAR_KATA")
    private String carKata;

    /**
     * 初度登録年月	FORMAT： YYYYMM
     */
    @SerializedName("SHODO_TRK_YM")
    private String shodoTrkYm;

    /**
     * 用途車種
     */
    @SerializedName("YOTOSHASHU")
    private String yotosyasyu;

    /**
     * 使用目的区分
     */
    @SerializedName("SHIYO_MOKU_KBN")
    private String shiyoMokuKbn;

    /**
     * 車型コード
     */
    @SerializedName("CAR_KATA_CD")
    private String carKataCd;

    /**
     * This undocumented value is placed after the car-type fields. Like its neighbours it is
     * passed through untouched as a String and stays null when the key is absent.
     */
    @SerializedName("CAR_NO_RENNO")
    private String carNoRenno;
    /**
     * 被保険者本人同意区分
     */
    @SerializedName("KIHIHO_HONNIN_DOI_KBN")
    private String kihihoHonninDoiKbn;

    /**
     * 契約工程ステータス
     */
    @SerializedName("KEI_KOUTEI_STS")
    private String keiKouteiSts;

    /**
     * 契約工程ステータスサブ1
     */
    @SerializedName("KEI_KOUTEI_STS_SUB1")
    private String keiKouteiStsSub1;

    /**
     * 契約工程ステータスサブ2
     */
    @SerializedName("KEI_KOUTEI_STS_SUB2")
    private String keiKouteiStsSub2;

    /**
     * 被保険者名(姓)(カナ)
     */
    @SerializedName("ENC_KIHIHO_NM_SEI_KN")
    private String encKihihoNmSeiKn;

    /**
     * 被保険者名(姓)(漢字)
     */
    @SerializedName("ENC_KIHIHO_NM_SEI_KJ")
    private String encKihihoNmSeiKj;

    /**
     * 被保険者名(名)(カナ)
     */
    @SerializedName("ENC_KIHIHO_NM_MEI_KN")
    private String encKihihoNmMeiKn;

    /**
     * 被保険者名(名)(漢字)
     */
    @SerializedName("ENC_KIHIHO_NM_MEI_KJ")
    private String encKihihoNmMeiKj;

    /**
     * 被保険者 生年月日	FORMAT： YYYYMMDD
     */
    @SerializedName("ENC_KIHIHO_BIRTH_YMD")
    private String encKihihoBirthYmd;

    /**
     * 被保険者性別
     */
    @SerializedName("KIHIHO_SEX")
    private String kihihoSex;

    /**
     * 被保険者住所番地その1
     */
    @SerializedName("KIHIHO_ADDR_NO1")
    private String kihihoAddrNo1;

    /**
     * 被保険者住所番地その2
     */
    @SerializedName("KIHIHO_ADDR_NO2")
    private String kihihoAddrNo2;

    /**
     * 被保険者住所都道府県　カナ
     */
    @SerializedName("KIHIHO_ADDR_TODOFU_KN")
    private String kihihoAddrTodofuKn;

    /**
     * 被保険者住所都道府県　漢字
     */
    @SerializedName("KIHIHO_ADDR_TODOFU_KJ")
    private String kihihoAddrTodofuKj;

    /**
     * 被保険者住所市区　カナ
     */
    @SerializedName("KIHIHO_ADDR_SHIKU_KN")
    private String kihihoAddrShikuKn;

    /**
     * 被保険者住所市区　漢字
     */
    @SerializedName("KIHIHO_ADDR_SHIKU_KJ")
    private String kihihoAddrShikuKj;

    /**
     * 被保険者住所丁目(カナ)
     */
    @SerializedName("KIHIHO_ADDR_CHO_KN")
    private String kihihoAddrChoKn;

    /**
     * 被保険者住所丁目(漢字)
     */
    @SerializedName("KIHIHO_ADDR_CHO_KJ")
    private String kihihoAddrChoKj;

    /**
     * 被保険者住所補助カナ
     */
    @SerializedName("ENC_KIHIHO_ADDR_HOJO_KN")
    private String encKihihoAddrHojoKn;

    /**
     * 被保険者住所補助漢字
     */
    @SerializedName("ENC_KIHIHO_ADDR_HOJO_KJ")
    private String encKihihoAddrHojoKj;

    /**
     * 被保険者住所コード
     */
    @SerializedName("KIHIHO_ADDR_CD")
    private String kihihoAddrCd;

    /**
     * 顧客番号
     */
    public String getCustNo() {
        // Returns the stored reference as is. String is immutable, so a caller cannot alter this
        // object through it. The value is null until Gson or the setter supplies one.
        return custNo;
    }

    /**
     * None of the setters validate anything. Null, an empty string or text of any length is stored
     * unchanged and replaces the earlier value, including one Gson filled in.
     */
    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }


    /**
     * 見積No
     */
    public String getMitsumoriNo() {
        return mitsumoriNo;
    }

    public void setMitsumoriNo(String mitsumoriNo) {
        this.mitsumoriNo = mitsumoriNo;
    }

    /**
     * 証券番号
     */
    public String getPolNo() {
        // The base number and its branch number are held in separate fields. Nothing here joins
        // them, so a caller that needs the full identifier must combine both and handle either one
        // being null.
        return polNo;
    }

    public void setPolNo(String polNo) {
        this.polNo = polNo;
    }


    /**
     * 証券番号枝番
     */
    public String getPolNoEda() {
        return polNoEda;
    }

    public void setPolNoEda(String polNoEda) {
        this.polNoEda = polNoEda;
    }


    /**
     * ロック管理No
     */
    public String getLockKanriNo() {
        return lockKanriNo;
    }

    public void setLockKanriNo(String lockKanriNo) {
        this.lockKanriNo = lockKanriNo;
    }


    /**
     * 異動発生日	YYYYMMDD
     */
    public String getIdoHasseiYmd() {
        // The field comment gives eight-character YYYYMMDD text, but the value is returned without
        // any check. Comparing two such strings as text orders them by date only while both really
        // keep that fixed width.
        return idoHasseiYmd;
    }

    public void setIdoHasseiYmd(String idoHasseiYmd) {
        this.idoHasseiYmd = idoHasseiYmd;
    }


    /**
     * 異動連番
     */
    public String getIdoRenNo() {
        // Although this is a sequence number, it is held as a String, so leading zeros survive and
        // text comparison differs from numeric order. For example, "9" sorts after "10".
        return idoRenNo;
    }

    public void setIdoRenNo(String idoRenNo) {
        this.idoRenNo = idoRenNo;
    }


    /**
     * 見積データ種
     */
    public String getMitsuDataShu() {
        return mitsuDataShu;
    }

    public void setMitsuDataShu(String mitsuDataShu) {
        this.mitsuDataShu = mitsuDataShu;
    }


    /**
     * 受付区分
     */
    public String getUketsukeKbn() {
        return uketsukeKbn;
    }

    public void setUketsukeKbn(String uketsukeKbn) {
        this.uketsukeKbn = uketsukeKbn;
    }


    /**
     * 保険種類
     */
    public String getHknShurui() {
        return hknShurui;
    }

    public void setHknShurui(String hknShurui) {
        this.hknShurui = hknShurui;
    }


    /**
     * 始期日
     */
    public String getShikiYmd() {
        // The start moment is spread over three fields: this date, the AM/PM code and the start
        // time. No method here combines them into one value.
        return shikiYmd;
    }

    public void setShikiYmd(String shikiYmd) {
        this.shikiYmd = shikiYmd;
    }


    /**
     * AM/PM区分
     */
    public String getAmpmKbn() {
        return ampmKbn;
    }

    public void setAmpmKbn(String ampmKbn) {
        this.ampmKbn = ampmKbn;
    }


    /**
     * 始期時刻
     */
    public String getShikiTime() {
        // This is returned as raw text, with no time type or pattern applied. Callers that pair it
        // with the AM/PM code must parse both themselves.
        return shikiTime;
    }

    public void setShikiTime(String shikiTime) {
        this.shikiTime = shikiTime;
    }


    /**
     * 終了日
     */
    public String getShukiYmd() {
        return shukiYmd;
    }

    public void setShukiYmd(String shukiYmd) {
        this.shukiYmd = shukiYmd;
    }


    /**
     * 保険期間年数
     */
    public String getHknKikanYy() {
        // The year count comes back as text. Arithmetic needs Integer.parseInt, which throws
        // NumberFormatException for null or for non-digit text such as an empty string.
        return hknKikanYy;
    }

    public void setHknKikanYy(String hknKikanYy) {
        this.hknKikanYy = hknKikanYy;
    }


    /**
     * 払い方法
     */
    public String getHaraiHoho() {
        return haraiHoho;
    }

    public void setHaraiHoho(String haraiHoho) {
        this.haraiHoho = haraiHoho;
    }


    /**
     * 支払方法
     */
    public String getShiharaiHoho() {
        // This field and the one above are two separate payment-method keys. They are filled
        // independently, and no check ties one to the other.
        return shiharaiHoho;
    }

    public void setShiharaiHoho(String shiharaiHoho) {
        this.shiharaiHoho = shiharaiHoho;
    }


    /**
     * お申込み請求日
     */
    public String getMoushikomiSeikyuDate() {
        return moushikomiSeikyuDate;
    }

    public void setMoushikomiSeikyuDate(String moushikomiSeikyuDate) {
        this.moushikomiSeikyuDate = moushikomiSeikyuDate;
    }


    /**
     * 領収年月日
     */
    public String getRyoushuYmd() {
        // The Java name spells the key differently from RYOSHU_YMD. Gson matches on the annotation
        // string, so renaming this field keeps the JSON mapping, while editing the annotation
        // would leave the field null.
        return ryoushuYmd;
    }

    public void setRyoushuYmd(String ryoushuYmd) {
        this.ryoushuYmd = ryoushuYmd;
    }


    /**
     * 契約者名(姓)(カナ)
     */
    public String getEncKeiNmSeiKn() {
        // The value is returned exactly as received under its ENC_-prefixed key. This class does
        // not decode or transform it in any way.
        return encKeiNmSeiKn;
    }

    public void setEncKeiNmSeiKn(String encKeiNmSeiKn) {
        this.encKeiNmSeiKn = encKeiNmSeiKn;
    }


    /**
     * 契約者名(姓)(漢字)
     */
    public String getEncKeiNmSeiKj() {
        // Each person's name is split four ways: surname or given name, each in kana or kanji.
        // Building a full name, and deciding what to do if any part is null, is left to the
        // caller.
        return encKeiNmSeiKj;
    }

    public void setEncKeiNmSeiKj(String encKeiNmSeiKj) {
        this.encKeiNmSeiKj = encKeiNmSeiKj;
    }


    /**
     * 契約者名(名)(カナ)
     */
    public String getEncKeiNmMeiKn() {
        return encKeiNmMeiKn;
    }

    public void setEncKeiNmMeiKn(String encKeiNmMeiKn) {
        this.encKeiNmMeiKn = encKeiNmMeiKn;
    }


    /**
     * 契約者名(名)(漢字)
     */
    public String getEncKeiNmMeiKj() {
        return encKeiNmMeiKj;
    }

    public void setEncKeiNmMeiKj(String encKeiNmMeiKj) {
        this.encKeiNmMeiKj = encKeiNmMeiKj;
    }


    /**
     * 契約者性別
     */
    public String getKeiSex() {
        return keiSex;
    }

    public void setKeiSex(String keiSex) {
        this.keiSex = keiSex;
    }


    /**
     * 契約者生年月日	YYYYMMDD
     */
    public String getEncKeiBirthYmd() {
        // The field comment gives YYYYMMDD, yet the value is returned unchecked. Verify the length
        // before slicing, for example substring(0, 4) for the year, which throws on a shorter
        // string.
        return encKeiBirthYmd;
    }

    public void setEncKeiBirthYmd(String encKeiBirthYmd) {
        this.encKeiBirthYmd = encKeiBirthYmd;
    }


    /**
     * 配偶者有無
     */
    public String getKeiHaiguUm() {
        return keiHaiguUm;
    }

    public void setKeiHaiguUm(String keiHaiguUm) {
        this.keiHaiguUm = keiHaiguUm;
    }


    /**
     * 契約者職
     */
    public String getKeiShoku() {
        return keiShoku;
    }

    public void setKeiShoku(String keiShoku) {
        this.keiShoku = keiShoku;
    }


    /**
     * 契約者住所番地その1
     */
    public String getKeiAddrNo1() {
        // The street number comes in two parts, this one and the next. They are stored separately
        // and never joined here.
        return keiAddrNo1;
    }

    public void setKeiAddrNo1(String keiAddrNo1) {
        this.keiAddrNo1 = keiAddrNo1;
    }


    /**
     * 契約者住所番地その2
     */
    public String getKeiAddrNo2() {
        return keiAddrNo2;
    }

    public void setKeiAddrNo2(String keiAddrNo2) {
        this.keiAddrNo2 = keiAddrNo2;
    }


    /**
     * 契約者住所都道府県
     */
    public String getKeiAddrTodohuKn() {
        return keiAddrTodohuKn;
    }

    public void setKeiAddrTodohuKn(String keiAddrTodohuKn) {
        this.keiAddrTodohuKn = keiAddrTodohuKn;
    }


    /**
     * 契約者住所都道府県
     */
    public String getKeiAddrTodohuKj() {
        return keiAddrTodohuKj;
    }

    public void setKeiAddrTodohuKj(String keiAddrTodohuKj) {
        this.keiAddrTodohuKj = keiAddrTodohuKj;
    }


    /**
     * 契約者住所市区
     */
    public String getKeiAddrShikuKn() {
        return keiAddrShikuKn;
    }

    public void setKeiAddrShikuKn(String keiAddrShikuKn) {
        this.keiAddrShikuKn = keiAddrShikuKn;
    }


    /**
     * 契約者住所市区
     */
    public String getKeiAddrShikuKj() {
        return keiAddrShikuKj;
    }

    public void setKeiAddrShikuKj(String keiAddrShikuKj) {
        this.keiAddrShikuKj = keiAddrShikuKj;
    }


    /**
     * 契約者住所丁目
     */
    public String getKeiAddrChoKn() {
        // This is the kana form of the chome part. Its kanji counterpart follows, and the two are
        // not cross-checked.
        return keiAddrChoKn;
    }

    public void setKeiAddrChoKn(String keiAddrChoKn) {
        this.keiAddrChoKn = keiAddrChoKn;
    }


    /**
     * 契約者住所丁目
     */
    public String getKeiAddrChoKj() {
        return keiAddrChoKj;
    }

    public void setKeiAddrChoKj(String keiAddrChoKj) {
        this.keiAddrChoKj = keiAddrChoKj;
    }


    /**
     * 契約者住所補助
     */
    public String getEncKeiAddrHojoKn() {
        return encKeiAddrHojoKn;
    }

    public void setEncKeiAddrHojoKn(String encKeiAddrHojoKn) {
        this.encKeiAddrHojoKn = encKeiAddrHojoKn;
    }


    /**
     * 契約者住所補助
     */
    public String getEncKeiAddrHojoKj() {
        return encKeiAddrHojoKj;
    }

    public void setEncKeiAddrHojoKj(String encKeiAddrHojoKj) {
        this.encKeiAddrHojoKj = encKeiAddrHojoKj;
    }


    /**
     * 契約者住所コード
     */
    public String getKeiAddrCd() {
        // The address code is held apart from the text parts. Nothing verifies that the code and
        // the prefecture, city and chome strings agree.
        return keiAddrCd;
    }

    public void setKeiAddrCd(String keiAddrCd) {
        this.keiAddrCd = keiAddrCd;
    }


    /**
     * 契約者電話市外番号
     */
    public String getEncKeiTelShigai() {
        // A landline number is split into three ENC_ keys: area part, local part and number. A
        // mobile number follows in the same three-way split, and none of them is joined or
        // reformatted here.
        return encKeiTelShigai;
    }

    public void setEncKeiTelShigai(String encKeiTelShigai) {
        this.encKeiTelShigai = encKeiTelShigai;
    }


    /**
     * 契約者電話市内番号
     */
    public String getEncKeiTelShinai() {
        return encKeiTelShinai;
    }

    public void setEncKeiTelShinai(String encKeiTelShinai) {
        this.encKeiTelShinai = encKeiTelShinai;
    }


    /**
     * 契約者電話番号
     */
    public String getEncKeiTelNo() {
        return encKeiTelNo;
    }

    public void setEncKeiTelNo(String encKeiTelNo) {
        this.encKeiTelNo = encKeiTelNo;
    }


    /**
     * 契約者電話携帯市外番号
     */
    public String getEncKeiTelMblShigai() {
        return encKeiTelMblShigai;
    }

    public void setEncKeiTelMblShigai(String encKeiTelMblShigai) {
        this.encKeiTelMblShigai = encKeiTelMblShigai;
    }


    /**
     * 契約者電話携帯市内番号
     */
    public String getEncKeiTelMblShinai() {
        return encKeiTelMblShinai;
    }

    public void setEncKeiTelMblShinai(String encKeiTelMblShinai) {
        this.encKeiTelMblShinai = encKeiTelMblShinai;
    }


    /**
     * 契約者電話携帯番号
     */
    public String getEncKeiTelMblNo() {
        // This is the last of the three mobile parts. Callers that join them must allow for any
        // part being null when the response omitted that key.
        return encKeiTelMblNo;
    }

    public void setEncKeiTelMblNo(String encKeiTelMblNo) {
        this.encKeiTelMblNo = encKeiTelMblNo;
    }


    /**
     * 契約者TEL連絡符号
     */
    public String getCustTelRenSign() {
        // This code is returned as the raw string. No method interprets its values.
        return custTelRenSign;
    }

    public void setCustTelRenSign(String custTelRenSign) {
        this.custTelRenSign = custTelRenSign;
    }


    /**
     * 質問年月日
     */
    public String getQuestionYmd() {
        return questionYmd;
    }

    public void setQuestionYmd(String questionYmd) {
        this.questionYmd = questionYmd;
    }


    /**
     * キャンペーンコード
     */
    public String getCampCd() {
        // The code is passed through untouched. An empty string and null stay distinct, because
        // nothing normalises one into the other.
        return campCd;
    }

    public void setCampCd(String campCd) {
        this.campCd = campCd;
    }


    /**
     * 申込経路
     */
    public String getMoshiKeiro() {
        return moshiKeiro;
    }

    public void setMoshiKeiro(String moshiKeiro) {
        this.moshiKeiro = moshiKeiro;
    }


    public String getKzKaime() {
        // Returns whatever text arrived, or null. The field has no description, so callers should
        // not assume any format for it.
        return kzKaime;
    }

    public void setKzKaime(String kzKaime) {
        this.kzKaime = kzKaime;
    }


    public String getKsnDate() {
        // Returns the raw string or null. Any date handling that the name hints at must happen in
        // the caller.
        return ksnDate;
    }

    public void setKsnDate(String ksnDate) {
        this.ksnDate = ksnDate;
    }


    /**
     * 登録陸運支局コード
     */
    public String getTrkRikuCd() {
        // The registration is spread over several fields: office code, class number, kana part and
        // the ENC_ number. Each one is read and written on its own.
        return trkRikuCd;
    }

    public void setTrkRikuCd(String trkRikuCd) {
        this.trkRikuCd = trkRikuCd;
    }


    /**
     * 登録分類番号
     */
    public String getTrkBunruiNo() {
        return trkBunruiNo;
    }

    public void setTrkBunruiNo(String trkBunruiNo) {
        this.trkBunruiNo = trkBunruiNo;
    }


    /**
     * 登録No(カナ)
     */
    public String getTrkNoKn() {
        return trkNoKn;
    }

    public void setTrkNoKn(String trkNoKn) {
        this.trkNoKn = trkNoKn;
    }


    /**
     * 登録No	※暗号化
     */
    public String getEncTrkNo() {
        // The field comment marks this value as encrypted. The getter returns it exactly as
        // stored, with no decoding.
        return encTrkNo;
    }

    public void setEncTrkNo(String encTrkNo) {
        this.encTrkNo = encTrkNo;
    }


    /**
     * 車種名
     */
    public String getCarShamei() {
        return carShamei;
    }

    public void setCarShamei(String carShamei) {
        this.carShamei = carShamei;
    }


    /**
     * 車型
     */
    public String getCarKata() {
        return carKata;
    }

    public void setCarKata(String carKata) {
        this.carKata = carKata;
    }


    /**
     * 初度登録年月	FORMAT： YYYYMM
     */
    public String getShodoTrkYm() {
        // This field holds six characters in YYYYMM form, two fewer than the YYYYMMDD fields, so
        // there is no day part to extract.
        return shodoTrkYm;
    }

    public void setShodoTrkYm(String shodoTrkYm) {
        this.shodoTrkYm = shodoTrkYm;
    }


    /**
     * 用途車種
     */
    public String getYotosyasyu() {
        // The Java name is spelled differently from the key YOTOSHASHU. The annotation alone
        // governs deserialization.
        return yotosyasyu;
    }

    public void setYotosyasyu(String yotosyasyu) {
        this.yotosyasyu = yotosyasyu;
    }


    /**
     * 使用目的区分
     */
    public String getShiyoMokuKbn() {
        return shiyoMokuKbn;
    }

    public void setShiyoMokuKbn(String shiyoMokuKbn) {
        this.shiyoMokuKbn = shiyoMokuKbn;
    }


    /**
     * 車型コード
     */
    public String getCarKataCd() {
        return carKataCd;
    }

    public void setCarKataCd(String carKataCd) {
        this.carKataCd = carKataCd;
    }


    public String getCarNoRenno() {
        // The value comes back as raw text or null, the same as the other undocumented fields.
        return carNoRenno;
    }

    public void setCarNoRenno(String carNoRenno) {
        this.carNoRenno = carNoRenno;
    }


    /**
     * 被保険者本人同意区分
     */
    public String getKihihoHonninDoiKbn() {
        // This consent code is returned as text. This class does not map it to a boolean or enum.
        return kihihoHonninDoiKbn;
    }

    public void setKihihoHonninDoiKbn(String kihihoHonninDoiKbn) {
        this.kihihoHonninDoiKbn = kihihoHonninDoiKbn;
    }


    /**
     * 契約工程ステータス
     */
    public String getKeiKouteiSts() {
        // The process status and its two sub-statuses are three independent strings. No method
        // here reads them together or interprets their codes.
        return keiKouteiSts;
    }

    public void setKeiKouteiSts(String keiKouteiSts) {
        this.keiKouteiSts = keiKouteiSts;
    }


    /**
     * 契約工程ステータスサブ1
     */
    public String getKeiKouteiStsSub1() {
        return keiKouteiStsSub1;
    }

    public void setKeiKouteiStsSub1(String keiKouteiStsSub1) {
        this.keiKouteiStsSub1 = keiKouteiStsSub1;
    }


    /**
     * 契約工程ステータスサブ2
     */
    public String getKeiKouteiStsSub2() {
        return keiKouteiStsSub2;
    }

    public void setKeiKouteiStsSub2(String keiKouteiStsSub2) {
        this.keiKouteiStsSub2 = keiKouteiStsSub2;
    }


    /**
     * 被保険者名(姓)(カナ)
     */
    public String getEncKihihoNmSeiKn() {
        // The insured person's name uses the same four-part split as the contractor's, with ENC_
        // keys returned as received.
        return encKihihoNmSeiKn;
    }

    public void setEncKihihoNmSeiKn(String encKihihoNmSeiKn) {
        this.encKihihoNmSeiKn = encKihihoNmSeiKn;
    }


    /**
     * 被保険者名(姓)(漢字)
     */
    public String getEncKihihoNmSeiKj() {
        return encKihihoNmSeiKj;
    }

    public void setEncKihihoNmSeiKj(String encKihihoNmSeiKj) {
        this.encKihihoNmSeiKj = encKihihoNmSeiKj;
    }


    /**
     * 被保険者名(名)(カナ)
     */
    public String getEncKihihoNmMeiKn() {
        return encKihihoNmMeiKn;
    }

    public void setEncKihihoNmMeiKn(String encKihihoNmMeiKn) {
        this.encKihihoNmMeiKn = encKihihoNmMeiKn;
    }


    /**
     * 被保険者名(名)(漢字)
     */
    public String getEncKihihoNmMeiKj() {
        return encKihihoNmMeiKj;
    }

    public void setEncKihihoNmMeiKj(String encKihihoNmMeiKj) {
        this.encKihihoNmMeiKj = encKihihoNmMeiKj;
    }


    /**
     * 被保険者 生年月日	FORMAT： YYYYMMDD
     */
    public String getEncKihihoBirthYmd() {
        // As with the contractor's birth date, the YYYYMMDD layout is only documented and never
        // enforced, so check the length before parsing.
        return encKihihoBirthYmd;
    }

    public void setEncKihihoBirthYmd(String encKihihoBirthYmd) {
        this.encKihihoBirthYmd = encKihihoBirthYmd;
    }


    /**
     * 被保険者性別
     */
    public String getKihihoSex() {
        return kihihoSex;
    }

    public void setKihihoSex(String kihihoSex) {
        this.kihihoSex = kihihoSex;
    }


    /**
     * 被保険者住所番地その1
     */
    public String getKihihoAddrNo1() {
        return kihihoAddrNo1;
    }

    public void setKihihoAddrNo1(String kihihoAddrNo1) {
        this.kihihoAddrNo1 = kihihoAddrNo1;
    }


    /**
     * 被保険者住所番地その2
     */
    public String getKihihoAddrNo2() {
        return kihihoAddrNo2;
    }

    public void setKihihoAddrNo2(String kihihoAddrNo2) {
        this.kihihoAddrNo2 = kihihoAddrNo2;
    }


    /**
     * 被保険者住所都道府県　カナ
     */
    public String getKihihoAddrTodofuKn() {
        return kihihoAddrTodofuKn;
    }

    public void setKihihoAddrTodofuKn(String kihihoAddrTodofuKn) {
        this.kihihoAddrTodofuKn = kihihoAddrTodofuKn;
    }


    /**
     * 被保険者住所都道府県　漢字
     */
    public String getKihihoAddrTodofuKj() {
        return kihihoAddrTodofuKj;
    }

    public void setKihihoAddrTodofuKj(String kihihoAddrTodofuKj) {
        this.kihihoAddrTodofuKj = kihihoAddrTodofuKj;
    }


    /**
     * 被保険者住所市区　カナ
     */
    public String getKihihoAddrShikuKn() {
        return kihihoAddrShikuKn;
    }

    public void setKihihoAddrShikuKn(String kihihoAddrShikuKn) {
        this.kihihoAddrShikuKn = kihihoAddrShikuKn;
    }


    /**
     * 被保険者住所市区　漢字
     */
    public String getKihihoAddrShikuKj() {
        return kihihoAddrShikuKj;
    }

    public void setKihihoAddrShikuKj(String kihihoAddrShikuKj) {
        this.kihihoAddrShikuKj = kihihoAddrShikuKj;
    }


    /**
     * 被保険者住所丁目(カナ)
     */
    public String getKihihoAddrChoKn() {
        return kihihoAddrChoKn;
    }

    public void setKihihoAddrChoKn(String kihihoAddrChoKn) {
        this.kihihoAddrChoKn = kihihoAddrChoKn;
    }


    /**
     * 被保険者住所丁目(漢字)
     */
    public String getKihihoAddrChoKj() {
        return kihihoAddrChoKj;
    }

    public void setKihihoAddrChoKj(String kihihoAddrChoKj) {
        this.kihihoAddrChoKj = kihihoAddrChoKj;
    }


    /**
     * 被保険者住所補助カナ
     */
    public String getEncKihihoAddrHojoKn() {
        return encKihihoAddrHojoKn;
    }

    /**
     * This is the last of the ENC_ fields. It is stored and returned untouched, like every other
     * field.
     */
    public void setEncKihihoAddrHojoKn(String encKihihoAddrHojoKn) {
        this.encKihihoAddrHojoKn = encKihihoAddrHojoKn;
    }


    /**
     * 被保険者住所補助漢字
     */
    public String getEncKihihoAddrHojoKj() {
        return encKihihoAddrHojoKj;
    }

    public void setEncKihihoAddrHojoKj(String encKihihoAddrHojoKj) {
        this.encKihihoAddrHojoKj = encKihihoAddrHojoKj;
    }


    /**
     * 被保険者住所コード
     */
    public String getKihihoAddrCd() {
        // This code stands apart from the insured person's text address fields, with no
        // consistency check between them.
        return kihihoAddrCd;
    }

    /**
     * This is the last setter. Like the others, it accepts null or any text and overwrites the
     * value Gson loaded without any check.
     */
    public void setKihihoAddrCd(String kihihoAddrCd) {
        this.kihihoAddrCd = kihihoAddrCd;
    }


}
