package jp.co.brasato.connectedcarapp.common.request;

import com.google.gson.annotations.SerializedName;

/**
 * 事故受付サービス APIリクエスト
 *
 */
public class RegisterAccidentTaskRequest {

	/** 顧客番号*/
    @SerializedName("CUST_NO")
    private String custNo = "";

    /** 証券No*/
    @SerializedName("POL_NO")
    private String polNo = "";
	
	/** 証券番号枝番*/
    @SerializedName("POL_NO_EDA")
    private String polNoEda = "";
	
	/** 事故日*/
    @SerializedName("JIKO_YMD")
    private String jikoYmd = "";
	
	/** 事故時（時）*/
    @SerializedName("JIKO_TIME_JI")
    private String jikoTimeJi = "";
	
	/** 事故時（分）*/
    @SerializedName("JIKO_TIME_FUN")
    private String jikoTimeFun = "";
	
	/** 事故区分（大分類）*/
    @SerializedName("JIKO_RUIKEI1_CD")
    private String jikoRuikei1Cd = "";
	
	/** 事故区分（小分類）*/
    @SerializedName("JIKO_RUIKEI2_CD")
    private String jikoRuikei2Cd = "";
	
	/** 運転者氏名（漢字）*/
    @SerializedName("DRV_INFO_NM_KJ")
    private String drvInfoNmKj = "";
	
	/** 運転者生年月日*/
    @SerializedName("DRV_INFO_BIRTH_YMD")
    private String drvInfoBirthYmd = "";
	
	/** 運転者住所（郵便番号・上3文字）*/
    @SerializedName("DRV_INFO_ADDR_NO1")
    private String drvInfoAddrNo1 = "";
	
	/** 運転者住所（郵便番号・下4文字）*/
    @SerializedName("DRV_INFO_ADDR_NO2")
    private String drvInfoAddrNo2 = "";
	
	/** 運転者住所（都道府県）漢字*/
    @SerializedName("DRV_INFO_ADDR_TODOFU_KJ")
    private String drvInfoAddrTodohuKj = "";
	
	/** 運転者住所（市区町村）漢字*/
    @SerializedName("DRV_INFO_ADDR_SHIKU_KJ")
    private String drvInfoAddrShikuKj = "";
	
	/** 運転者住所（町域）漢字*/
    @SerializedName("DRV_INFO_ADDR_CHO_KJ")
    private String drvInfoAddrChoKj = "";
	
	/** 運転者住所（補助住所）漢字*/
    @SerializedName("DRV_INFO_ADDR_HOJO_KJ")
    private String drvInfoAddrHojoKj = "";
	
	/** 運転者住所（都道府県）カナ*/
    @SerializedName("DRV_INFO_ADDR_TODOFU_KN")
    private String drvInfoAddrTodohuKn = "";
	
	/** 運転者住所（市区町村）カナ*/
    @SerializedName("DRV_INFO_ADDR_SHIKU_KN")
    private String drvInfoAddrShikuKn = "";
	
	/** 運転者住所（町域）カナ*/
    @SerializedName("DRV_INFO_ADDR_CHO_KN")
    private String drvInfoAddrChoKn = "";
	
	/** 運転者住所（補助住所）カナ*/
    @SerializedName("DRV_INFO_ADDR_HOJO_KN")
    private String drvInfoAddrHojoKn = "";
	
	/** 運転者連絡先（市外局番）*/
    @SerializedName("DRV_INFO_TEL_RN_SHIGAI")
    private String drvInfoTelRnShigai = "";
	
	/** 運転者連絡先（市内局番）*/
    @SerializedName("DRV_INFO_TEL_RN_SHINAI")
    private String drvInfoTelRnShinai = "";
	
	/** 運転者連絡先（番号）*/
    @SerializedName("DRV_INFO_TEL_RN_NO")
    private String drvInfoTelRnNo = "";
	
	/** 事故場所コード*/
    @SerializedName("JIKO_BASHO_CD")
    private String jikoBashoCd = "";
	
	/** 事故処理機関（市町村名）*/
    @SerializedName("JKB_SHICHO_NM")
    private String jkbShichoNm = "";
	
	/** 怪我の有無（自身の運転者）*/
    @SerializedName("KEGA_MYCAR_DRV_UM")
    private String kegaMycarDrvUm = "";
	
	/** 怪我の有無（自車同乗者）*/
    @SerializedName("KEGA_MYCAR_DOJO_UM")
    private String kegaMycarDojoUm = "";
	
	/** 怪我の有無（相手方運転者）*/
    @SerializedName("KEGA_AITE_DRV_UM")
    private String kegaAiteDrvUm = "";
	
	/** 怪我の有無（相手方同乗者）*/
    @SerializedName("KEGA_AITE_DOJO_UM")
    private String kegaAiteDojoUm = "";
	
	/** 怪我の有無（自転車運転者）*/
    @SerializedName("KEGA_BICYC_DRV_UM")
    private String kegaBicycDrvUm = "";
	
	/** 怪我の有無（歩行者）*/
    @SerializedName("KEGA_HOKOSHA_UM")
    private String kegaHokoshaUm = "";
	
	/** 怪我の有無（その他）*/
    @SerializedName("KEGA_SONOTA_UM")
    private String kegaSonotaUm = "";
	
	/** メモ・書き込み*/
    @SerializedName("MP_JIKOUKE_FREE")
    private String mpJikoukeFree = "";
	
    
    /**
	 * 顧客番号を取得します。
	 * @return 顧客番号
	 */
	public String getCustNo() {
		// Every field starts as an empty string, so a getter returns "" rather than null until a
		// setter stores null. The JSON key comes from the @SerializedName value, here CUST_NO, and
		// not from the Java field name. Renaming a field stays local, but editing an annotation
		// changes what the receiving API sees.
		return custNo;
	}

	/**
	 * 顧客番号を設定します。
	 * @param custNo 顧客番号
	 */
	public void setCustNo(String custNo) {
		// Setters store the argument exactly as given, null included, with no trimming, length or
		// format check. By default Gson leaves null fields out of its output unless serializeNulls
		// is enabled. Setting null therefore drops the CUST_NO key, while the "" default sends it
		// empty.
		this.custNo = custNo;
	}

	/**
	 * 証券Noを取得します。
	 * @return 証券No
	 */
	public String getPolNo() {
		return polNo;
	}

	/**
	 * 証券Noを設定します。
	 * @param polNo 証券No
	 */
	public void setPolNo(String polNo) {
		this.polNo = polNo;
	}

	/**
	 * 証券番号枝番を取得します。
	 * @return 証券番号枝番
	 */
	public String getPolNoEda() {
		return polNoEda;
	}

	/**
	 * 証券番号枝番を設定します。
	 * @param polNoEda 証券番号枝番
	 */
	public void setPolNoEda(String polNoEda) {
		this.polNoEda = polNoEda;
	}

	/**
	 * 事故日を取得します。
	 * @return 事故日
	 */
	public String getJikoYmd() {
		return jikoYmd;
	}

	/**
	 * 事故日を設定します。
	 * @param jikoYmd 事故日
	 */
	public void setJikoYmd(String jikoYmd) {
		// The accident date is a plain string and is never parsed or validated here; its format is
		// whatever the caller supplies.
		this.jikoYmd = jikoYmd;
	}

	/**
	 * 事故時（時）を取得します。
	 * @return 事故時（時）
	 */
	public String getJikoTimeJi() {
		return jikoTimeJi;
	}

	/**
	 * 事故時（時）を設定します。
	 * @param jikoTimeJi 事故時（時）
	 */
	public void setJikoTimeJi(String jikoTimeJi) {
		// Hour and minute are separate strings. Nothing here checks the range (0 to 23, 0 to 59)
		// or adds zero padding, so "9" and "09" are both sent as given.
		this.jikoTimeJi = jikoTimeJi;
	}

	/**
	 * 事故時（分）を取得します。
	 * @return 事故時（分）
	 */
	public String getJikoTimeFun() {
		return jikoTimeFun;
	}

	/**
	 * 事故時（分）を設定します。
	 * @param jikoTimeFun 事故時（分）
	 */
	public void setJikoTimeFun(String jikoTimeFun) {
		this.jikoTimeFun = jikoTimeFun;
	}

	/**
	 * 事故区分（大分類）を取得します。
	 * @return 事故区分（大分類）
	 */
	public String getJikoRuikei1Cd() {
		return jikoRuikei1Cd;
	}

	/**
	 * 事故区分（大分類）を設定します。
	 * @param jikoRuikei1Cd 事故区分（大分類）
	 */
	public void setJikoRuikei1Cd(String jikoRuikei1Cd) {
		// The major and minor category codes are independent fields; nothing here checks that the
		// minor code belongs to the major one.
		this.jikoRuikei1Cd = jikoRuikei1Cd;
	}

	/**
	 * 事故区分（小分類）を取得します。
	 * @return 事故区分（小分類）
	 */
	public String getJikoRuikei2Cd() {
		return jikoRuikei2Cd;
	}

	/**
	 * 事故区分（小分類）を設定します。
	 * @param jikoRuikei2Cd 事故区分（小分類）
	 */
	public void setJikoRuikei2Cd(String jikoRuikei2Cd) {
		this.jikoRuikei2Cd = jikoRuikei2Cd;
	}

	/**
	 * 運転者氏名（漢字）を取得します。
	 * @return 運転者氏名（漢字）
	 */
	public String getDrvInfoNmKj() {
		return drvInfoNmKj;
	}

	/**
	 * 運転者氏名（漢字）を設定します。
	 * @param drvInfoNmKj 運転者氏名（漢字）
	 */
	public void setDrvInfoNmKj(String drvInfoNmKj) {
		this.drvInfoNmKj = drvInfoNmKj;
	}

	/**
	 * 運転者生年月日を取得します。
	 * @return 運転者生年月日
	 */
	public String getDrvInfoBirthYmd() {
		return drvInfoBirthYmd;
	}

	/**
	 * 運転者生年月日を設定します。
	 * @param drvInfoBirthYmd 運転者生年月日
	 */
	public void setDrvInfoBirthYmd(String drvInfoBirthYmd) {
		// Stored as a plain string like the accident date, with no parsing.
		this.drvInfoBirthYmd = drvInfoBirthYmd;
	}

	/**
	 * 運転者住所（郵便番号・上3文字）を取得します。
	 * @return 運転者住所（郵便番号・上3文字）
	 */
	public String getDrvInfoAddrNo1() {
		return drvInfoAddrNo1;
	}

	/**
	 * 運転者住所（郵便番号・上3文字）を設定します。
	 * @param drvInfoAddrNo1 運転者住所（郵便番号・上3文字）
	 */
	public void setDrvInfoAddrNo1(String drvInfoAddrNo1) {
		// The caller splits the seven-digit postal code across two fields. For 1234567, this field
		// takes "123" and setDrvInfoAddrNo2 takes "4567". Nothing here splits, joins or checks the
		// length, so a full code passed here is sent unchanged.
		this.drvInfoAddrNo1 = drvInfoAddrNo1;
	}

	/**
	 * 運転者住所（郵便番号・下4文字）を取得します。
	 * @return 運転者住所（郵便番号・下4文字）
	 */
	public String getDrvInfoAddrNo2() {
		return drvInfoAddrNo2;
	}

	/**
	 * 運転者住所（郵便番号・下4文字）を設定します。
	 * @param drvInfoAddrNo2 運転者住所（郵便番号・下4文字）
	 */
	public void setDrvInfoAddrNo2(String drvInfoAddrNo2) {
		// Holds the last four characters of the postal code; see setDrvInfoAddrNo1 for the split.
		this.drvInfoAddrNo2 = drvInfoAddrNo2;
	}

	/**
	 * 運転者住所（都道府県）漢字を取得します。
	 * @return 運転者住所（都道府県）漢字
	 */
	public String getDrvInfoAddrTodohuKj() {
		return drvInfoAddrTodohuKj;
	}

	/**
	 * 運転者住所（都道府県）漢字を設定します。
	 * @param drvInfoAddrTodohuKj 運転者住所（都道府県）漢字
	 */
	public void setDrvInfoAddrTodohuKj(String drvInfoAddrTodohuKj) {
		this.drvInfoAddrTodohuKj = drvInfoAddrTodohuKj;
	}

	/**
	 * 運転者住所（市区町村）漢字を取得します。
	 * @return 運転者住所（市区町村）漢字
	 */
	public String getDrvInfoAddrShikuKj() {
		return drvInfoAddrShikuKj;
	}

	/**
	 * 運転者住所（市区町村）漢字を設定します。
	 * @param drvInfoAddrShikuKj 運転者住所（市区町村）漢字
	 */
	public void setDrvInfoAddrShikuKj(String drvInfoAddrShikuKj) {
		this.drvInfoAddrShikuKj = drvInfoAddrShikuKj;
	}

	/**
	 * 運転者住所（町域）漢字を取得します。
	 * @return 運転者住所（町域）漢字
	 */
	public String getDrvInfoAddrChoKj() {
		return drvInfoAddrChoKj;
	}

	/**
	 * 運転者住所（町域）漢字を設定します。
	 * @param drvInfoAddrChoKj 運転者住所（町域）漢字
	 */
	public void setDrvInfoAddrChoKj(String drvInfoAddrChoKj) {
		this.drvInfoAddrChoKj = drvInfoAddrChoKj;
	}

	/**
	 * 運転者住所（補助住所）漢字を取得します。
	 * @return 運転者住所（補助住所）漢字
	 */
	public String getDrvInfoAddrHojoKj() {
		return drvInfoAddrHojoKj;
	}

	/**
	 * 運転者住所（補助住所）漢字を設定します。
	 * @param drvInfoAddrHojoKj 運転者住所（補助住所）漢字
	 */
	public void setDrvInfoAddrHojoKj(String drvInfoAddrHojoKj) {
		this.drvInfoAddrHojoKj = drvInfoAddrHojoKj;
	}

	/**
	 * 運転者住所（都道府県）カナを取得します。
	 * @return 運転者住所（都道府県）カナ
	 */
	public String getDrvInfoAddrTodohuKn() {
		return drvInfoAddrTodohuKn;
	}

	/**
	 * 運転者住所（都道府県）カナを設定します。
	 * @param drvInfoAddrTodohuKn 運転者住所（都道府県）カナ
	 */
	public void setDrvInfoAddrTodohuKn(String drvInfoAddrTodohuKn) {
		this.drvInfoAddrTodohuKn = drvInfoAddrTodohuKn;
	}

	/**
	 * 運転者住所（市区町村）カナを取得します。
	 * @return 運転者住所（市区町村）カナ
	 */
	public String getDrvInfoAddrShikuKn() {
		return drvInfoAddrShikuKn;
	}

	/**
	 * 運転者住所（市区町村）カナを設定します。
	 * @param drvInfoAddrShikuKn 運転者住所（市区町村）カナ
	 */
	public void setDrvInfoAddrShikuKn(String drvInfoAddrShikuKn) {
		this.drvInfoAddrShikuKn = drvInfoAddrShikuKn;
	}

	/**
	 * 運転者住所（町域）カナを取得します。
	 * @return 運転者住所（町域）カナ
	 */
	public String getDrvInfoAddrChoKn() {
		return drvInfoAddrChoKn;
	}

	/**
	 * 運転者住所（町域）カナを設定します。
	 * @param drvInfoAddrChoKn 運転者住所（町域）カナ
	 */
	public void setDrvInfoAddrChoKn(String drvInfoAddrChoKn) {
		this.drvInfoAddrChoKn = drvInfoAddrChoKn;
	}

	/**
	 * 運転者住所（補助住所）カナを取得します。
	 * @return 運転者住所（補助住所）カナ
	 */
	public String getDrvInfoAddrHojoKn() {
		return drvInfoAddrHojoKn;
	}

	/**
	 * 運転者住所（補助住所）カナを設定します。
	 * @param drvInfoAddrHojoKn 運転者住所（補助住所）カナ
	 */
	public void setDrvInfoAddrHojoKn(String drvInfoAddrHojoKn) {
		this.drvInfoAddrHojoKn = drvInfoAddrHojoKn;
	}

	/**
	 * 運転者連絡先（市外局番）を取得します。
	 * @return 運転者連絡先（市外局番）
	 */
	public String getDrvInfoTelRnShigai() {
		return drvInfoTelRnShigai;
	}

	/**
	 * 運転者連絡先（市外局番）を設定します。
	 * @param drvInfoTelRnShigai 運転者連絡先（市外局番）
	 */
	public void setDrvInfoTelRnShigai(String drvInfoTelRnShigai) {
		// The caller separates the driver's phone number into three parts. For 03-1234-5678, this
		// field takes "03", the 市内局番 field takes "1234" and the 番号 field takes "5678". Hyphens are
		// not stripped and lengths are not checked here.
		this.drvInfoTelRnShigai = drvInfoTelRnShigai;
	}

	/**
	 * 運転者連絡先（市内局番）を取得します。
	 * @return 運転者連絡先（市内局番）
	 */
	public String getDrvInfoTelRnShinai() {
		return drvInfoTelRnShinai;
	}

	/**
	 * 運転者連絡先（市内局番）を設定します。
	 * @param drvInfoTelRnShinai 運転者連絡先（市内局番）
	 */
	public void setDrvInfoTelRnShinai(String drvInfoTelRnShinai) {
		this.drvInfoTelRnShinai = drvInfoTelRnShinai;
	}

	/**
	 * 運転者連絡先（番号）を取得します。
	 * @return 運転者連絡先（番号）
	 */
	public String getDrvInfoTelRnNo() {
		return drvInfoTelRnNo;
	}

	/**
	 * 運転者連絡先（番号）を設定します。
	 * @param drvInfoTelRnNo 運転者連絡先（番号）
	 */
	public void setDrvInfoTelRnNo(String drvInfoTelRnNo) {
		this.drvInfoTelRnNo = drvInfoTelRnNo;
	}

	/**
	 * 事故場所コードを取得します。
	 * @return 事故場所コード
	 */
	public String getJikoBashoCd() {
		return jikoBashoCd;
	}

	/**
	 * 事故場所コードを設定します。
	 * @param jikoBashoCd 事故場所コード
	 */
	public void setJikoBashoCd(String jikoBashoCd) {
		this.jikoBashoCd = jikoBashoCd;
	}

	/**
	 * 事故処理機関（市町村名）を取得します。
	 * @return 事故処理機関（市町村名）
	 */
	public String getJkbShichoNm() {
		return jkbShichoNm;
	}

	/**
	 * 事故処理機関（市町村名）を設定します。
	 * @param jkbShichoNm 事故処理機関（市町村名）
	 */
	public void setJkbShichoNm(String jkbShichoNm) {
		this.jkbShichoNm = jkbShichoNm;
	}

	/**
	 * 怪我の有無（自身の運転者）を取得します。
	 * @return 怪我の有無（自身の運転者）
	 */
	public String getKegaMycarDrvUm() {
		return kegaMycarDrvUm;
	}

	/**
	 * 怪我の有無（自身の運転者）を設定します。
	 * @param kegaMycarDrvUm 怪我の有無（自身の運転者）
	 */
	public void setKegaMycarDrvUm(String kegaMycarDrvUm) {
		// Each of the seven injury fields is a separate string for one party, and they are never
		// combined. A field left unset goes out as an empty string rather than being omitted.
		this.kegaMycarDrvUm = kegaMycarDrvUm;
	}

	/**
	 * 怪我の有無（自車同乗者）を取得します。
	 * @return 怪我の有無（自車同乗者）
	 */
	public String getKegaMycarDojoUm() {
		return kegaMycarDojoUm;
	}

	/**
	 * 怪我の有無（自車同乗者）を設定します。
	 * @param kegaMycarDojoUm 怪我の有無（自車同乗者）
	 */
	public void setKegaMycarDojoUm(String kegaMycarDojoUm) {
		this.kegaMycarDojoUm = kegaMycarDojoUm;
	}

	/**
	 * 怪我の有無（相手方運転者）を取得します。
	 * @return 怪我の有無（相手方運転者）
	 */
	public String getKegaAiteDrvUm() {
		return kegaAiteDrvUm;
	}

	/**
	 * 怪我の有無（相手方運転者）を設定します。
	 * @param kegaAiteDrvUm 怪我の有無（相手方運転者）
	 */
	public void setKegaAiteDrvUm(String kegaAiteDrvUm) {
		this.kegaAiteDrvUm = kegaAiteDrvUm;
	}

	/**
	 * 怪我の有無（相手方同乗者）を取得します。
	 * @return 怪我の有無（相手方同乗者）
	 */
	public String getKegaAiteDojoUm() {
		return kegaAiteDojoUm;
	}

	/**
	 * 怪我の有無（相手方同乗者）を設定します。
	 * @param kegaAiteDojoUm 怪我の有無（相手方同乗者）
	 */
	public void setKegaAiteDojoUm(String kegaAiteDojoUm) {
		this.kegaAiteDojoUm = kegaAiteDojoUm;
	}

	/**
	 * 怪我の有無（自転車運転者）を取得します。
	 * @return 怪我の有無（自転車運転者）
	 */
	public String getKegaBicycDrvUm() {
		return kegaBicycDrvUm;
	}

	/**
	 * 怪我の有無（自転車運転者）を設定します。
	 * @param kegaBicycDrvUm 怪我の有無（自転車運転者）
	 */
	public void setKegaBicycDrvUm(String kegaBicycDrvUm) {
		this.kegaBicycDrvUm = kegaBicycDrvUm;
	}

	/**
	 * 怪我の有無（歩行者）を取得します。
	 * @return 怪我の有無（歩行者）
	 */
	public String getKegaHokoshaUm() {
		return kegaHokoshaUm;
	}

	/**
	 * 怪我の有無（歩行者）を設定します。
	 * @param kegaHokoshaUm 怪我の有無（歩行者）
	 */
	public void setKegaHokoshaUm(String kegaHokoshaUm) {
		this.kegaHokoshaUm = kegaHokoshaUm;
	}

	/**
	 * 怪我の有無（その他）を取得します。
	 * @return 怪我の有無（その他）
	 */
	public String getKegaSonotaUm() {
		return kegaSonotaUm;
	}

	/**
	 * 怪我の有無（その他）を設定します。
	 * @param kegaSonotaUm 怪我の有無（その他）
	 */
	public void setKegaSonotaUm(String kegaSonotaUm) {
		this.kegaSonotaUm = kegaSonotaUm;
	}

	/**
	 * メモ・書き込みを取得します。
	 * @return メモ・書き込み
	 */
	public String getMpJikoukeFree() {
		return mpJikoukeFree;
	}

	/**
	 * メモ・書き込みを設定します。
	 * @param mpJikoukeFree メモ・書き込み
	 */
	public void setMpJikoukeFree(String mpJikoukeFree) {
		// Free text is stored as given, with no length limit applied here. Escaping of quotes and
		// newlines is left to the JSON serializer.
		this.mpJikoukeFree = mpJikoukeFree;
	}
}
