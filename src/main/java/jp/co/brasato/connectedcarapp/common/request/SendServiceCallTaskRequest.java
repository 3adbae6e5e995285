package jp.co.brasato.connectedcarapp.common.request;

import java.util.List;

/**
 * ＳＯＳサービス依頼 APIリクエスト
 *
 */
public class SendServiceCallTaskRequest{
    // Case用

    /** 証券番号*/
    private String shoukenNo = "";
    /** タイムスタンプ（申請受付日時(yyyyMMddHHmmss)）*/
    private String timestamp = "";
    /** お客様ID*/
    private String userid = "";
    /** 契約者（カナ）氏名*/
    private String contnamekana = "";
    /** 連絡先電話番号*/
    private String tel = "";
    /** 車番１*/
    private String customercarshaban1 = "";
    /** 車番２*/
    private String customercarshaban2 = "";
    /** 車番３*/
    private String customercarshaban3 = "";
    /** 車番４*/
    private String customercarshaban4 = "";
    /** 車名ＹＹＹＹＹＹＹＹ（車種）*/
    private String customercarname = "";
    /** 契約住所*/
    private String address = "";
    /** 担保保証サービス開始日*/
    private String contcovesvcfstdate = "";
    /** 担保保証サービス期限*/
    private String contcovesvcenddate = "";
    /** GPSの緯度*/
    private double customerlatitude;
    /** GPSの経度*/
    private double customerlongitude;
    /** 依頼トラブル発生場所フラグ*/
    private String troubleplaceflg = "";
    /** 依頼トラブル詳細*/
    private String troubledetail = "";
    /** 質問事項*/
    private List<String> questionans;

	//AppSheet用

    /** 保険契約者電話番号*/
	private String contTel = "";
	/** 保険契約者氏名*/
	private String contName = "";
	/** 保険契約者住所*/
	private String contAddress = "";

	/**
	 * <p>
	 * 証券番号を取得します。
	 * </p>
	 *
	 * @return 証券番号
	 */
	public String getShoukenNo() {
		// No field here carries @SerializedName, so a field-based serializer such as Gson uses the
		// Java names as keys. Renaming a field therefore changes the outgoing key. String fields
		// start as "", so getters return "" until null is set.
		return shoukenNo;
	}

	/**
	 * <p>
	 * 証券番号を設定します。
	 * </p>
	 *
	 * @param shoukenNo
	 *            証券番号
	 */

	public void setShoukenNo(String shoukenNo) {
		this.shoukenNo = shoukenNo;
	}

	/**
	 * <p>
	 * タイムスタンプ（申請受付日時(yyyyMMddHHmmss)）を取得します。
	 * </p>
	 *
	 * @return タイムスタンプ（申請受付日時(yyyyMMddHHmmss)）
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * <p>
	 * タイムスタンプ（申請受付日時(yyyyMMddHHmmss)）を設定します。
	 * </p>
	 *
	 * @param timestamp
	 *            タイムスタンプ（申請受付日時(yyyyMMddHHmmss)）
	 */
	public void setTimestamp(String timestamp) {
		// Expected as 14 digits in yyyyMMddHHmmss order: four for the year and two each for month,
		// day, hour, minute and second. The string is stored without any check of length or
		// format.
		this.timestamp = timestamp;
	}

	/**
	 * <p>
	 * お客様IDを取得します。
	 * </p>
	 *
	 * @return お客様ID
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * <p>
	 * お客様IDを設定します。
	 * </p>
	 *
	 * @param userid
	 *            お客様ID
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * <p>
	 * 契約者（カナ）氏名を取得します。
	 * </p>
	 *
	 * @return 契約者（カナ）氏名
	 */
	public String getContnamekana() {
		return contnamekana;
	}

	/**
	 * <p>
	 * 契約者（カナ）氏名を設定します。
	 * </p>
	 *
	 * @param contnamekana
	 *            契約者（カナ）氏名
	 */
	public void setContnamekana(String contnamekana) {
		this.contnamekana = contnamekana;
	}

	/**
	 * <p>
	 * 連絡先電話番号を取得します。
	 * </p>
	 *
	 * @return 連絡先電話番号
	 */
	public String getTel() {
		return tel;
	}

	/**
	 * <p>
	 * 連絡先電話番号を設定します。
	 * </p>
	 *
	 * @param tel
	 *            連絡先電話番号
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * <p>
	 * 車番１を取得します。
	 * </p>
	 *
	 * @return 車番１
	 */
	public String getCustomercarshaban1() {
		return customercarshaban1;
	}

	/**
	 * <p>
	 * 車番１を設定します。
	 * </p>
	 *
	 * @param customercarshaban1
	 *            車番１
	 */
	public void setCustomercarshaban1(String customercarshaban1) {
		this.customercarshaban1 = customercarshaban1;
	}

	/**
	 * <p>
	 * 車番２を取得します。
	 * </p>
	 *
	 * @return 車番２
	 */
	public String getCustomercarshaban2() {
		return customercarshaban2;
	}

	/**
	 * <p>
	 * 車番２を設定します。
	 * </p>
	 *
	 * @param customercarshaban2
	 *            車番２
	 */
	public void setCustomercarshaban2(String customercarshaban2) {
		this.customercarshaban2 = customercarshaban2;
	}

	/**
	 * <p>
	 * 車番３を取得します。
	 * </p>
	 *
	 * @return 車番３
	 */
	public String getCustomercarshaban3() {
		return customercarshaban3;
	}

	/**
	 * <p>
	 * 車番３を設定します。
	 * </p>
	 *
	 * @param customercarshaban3
	 *            車番３
	 */
	public void setCustomercarshaban3(String customercarshaban3) {
		this.customercarshaban3 = customercarshaban3;
	}

	/**
	 * <p>
	 * 車番４を取得します。
	 * </p>
	 *
	 * @return 車番４
	 */
	public String getCustomercarshaban4() {
		return customercarshaban4;
	}

	/**
	 * <p>
	 * 車番４を設定します。
	 * </p>
	 *
	 * @param customercarshaban4
	 *            車番４
	 */
	public void setCustomercarshaban4(String customercarshaban4) {
		this.customercarshaban4 = customercarshaban4;
	}

	/**
	 * <p>
	 * 車名ＹＹＹＹＹＹＹＹ（車種）を取得します。
	 * </p>
	 *
	 * @return 車名ＹＹＹＹＹＹＹＹ（車種）
	 */
	public String getCustomercarname() {
		return customercarname;
	}

	/**
	 * <p>
	 * 車名ＹＹＹＹＹＹＹＹ（車種）を設定します。
	 * </p>
	 *
	 * @param customercarname
	 *            車名ＹＹＹＹＹＹＹＹ（車種）
	 */
	public void setCustomercarname(String customercarname) {
		this.customercarname = customercarname;
	}

	/**
	 * <p>
	 * 契約住所を取得します。
	 * </p>
	 *
	 * @return 契約住所
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * <p>
	 * 契約住所を設定します。
	 * </p>
	 *
	 * @param address
	 *            契約住所
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * <p>
	 * 担保保証サービス開始日を取得します。
	 * </p>
	 *
	 * @return 担保保証サービス開始日
	 */
	public String getContcovesvcfstdate() {
		return contcovesvcfstdate;
	}

	/**
	 * <p>
	 * 担保保証サービス開始日を設定します。
	 * </p>
	 *
	 * @param contcovesvcfstdate
	 *            担保保証サービス開始日
	 */
	public void setContcovesvcfstdate(String contcovesvcfstdate) {
		// Start and end dates are plain strings; nothing checks their format or that the start
		// comes before the end.
		this.contcovesvcfstdate = contcovesvcfstdate;
	}

	/**
	 * <p>
	 * 担保保証サービス期限を取得します。
	 * </p>
	 *
	 * @return 担保保証サービス期限
	 */
	public String getContcovesvcenddate() {
		return contcovesvcenddate;
	}

	/**
	 * <p>
	 * 担保保証サービス期限を設定します。
	 * </p>
	 *
	 * @param contcovesvcenddate
	 *            担保保証サービス期限
	 */
	public void setContcovesvcenddate(String contcovesvcenddate) {
		this.contcovesvcenddate = contcovesvcenddate;
	}

	/**
	 * <p>
	 * center位置座標（緯度）を取得します。
	 * </p>
	 *
	 * @return center位置座標（緯度）
	 */
	public double getCustomerlatitude() {
		// Latitude and longitude are primitive doubles with no initializer, so an unset position
		// reads as 0.0. That value cannot be told apart from a real coordinate of 0.0. Unlike the
		// String fields, they are never null or empty.
		return customerlatitude;
	}

	/**
	 * <p>
	 * center位置座標（緯度）を設定します。
	 * </p>
	 *
	 * @param customerlatitude
	 *            center位置座標（緯度）
	 */
	public void setCustomerlatitude(double customerlatitude) {
		this.customerlatitude = customerlatitude;
	}

	/**
	 * <p>
	 * center位置座標（経度）を取得します。
	 * </p>
	 *
	 * @return center位置座標（経度）
	 */
	public double getCustomerlongitude() {
		return customerlongitude;
	}

	/**
	 * <p>
	 * center位置座標（経度）を設定します。
	 * </p>
	 *
	 * @param customerlongitude
	 *            center位置座標（経度）
	 */
	public void setCustomerlongitude(double customerlongitude) {
		this.customerlongitude = customerlongitude;
	}

	/**
	 * <p>
	 * 依頼トラブル発生場所フラグを取得します。
	 * </p>
	 *
	 * @return 依頼トラブル発生場所フラグ
	 */
	public String getTroubleplaceflg() {
		return troubleplaceflg;
	}

	/**
	 * <p>
	 * 依頼トラブル発生場所フラグを設定します。
	 * </p>
	 *
	 * @param troubleplaceflg
	 *            依頼トラブル発生場所フラグ
	 */
	public void setTroubleplaceflg(String troubleplaceflg) {
		this.troubleplaceflg = troubleplaceflg;
	}

	/**
	 * <p>
	 * 依頼トラブル詳細を取得します。
	 * </p>
	 *
	 * @return 依頼トラブル詳細
	 */
	public String getTroubledetail() {
		return troubledetail;
	}

	/**
	 * <p>
	 * 依頼トラブル詳細を設定します。
	 * </p>
	 *
	 * @param troubledetail
	 *            依頼トラブル詳細
	 */
	public void setTroubledetail(String troubledetail) {
		this.troubledetail = troubledetail;
	}

	/**
	 * <p>
	 * 質問事項を取得します。
	 * </p>
	 * @return 質問事項
	 */
	public List<String> getQuestionans() {
		// Unlike the String fields, the list has no initializer and stays null until
		// setQuestionans is called. The getter returns the stored reference, so changes to the
		// returned list change this request.
		return questionans;
	}

	/**
	 * <p>
	 * 質問事項を設定します。
	 * </p>
	 * @param questionans 質問事項
	 */
	public void setQuestionans(List<String> questionans) {
		// The caller's list is kept, not copied, so changing it after this call changes the
		// request. Null is accepted and restores the unset state.
		this.questionans = questionans;
	}


	/**
	 * <p>
	 * 保険契約者電話番号を取得します。
	 * </p>
	 *
	 * @return 保険契約者電話番号
	 */
	public String getContTel() {
		return contTel;
	}

	/**
	 * <p>
	 * 保険契約者電話番号を設定します。
	 * </p>
	 *
	 * @param contTel 保険契約者電話番号
	 */
	public void setContTel(String contTel) {
		// contTel, contName and contAddress are separate from tel, contnamekana and address.
		// Setting one does not fill the other, so each group must be set on its own.
		this.contTel = contTel;
	}

	/**
	 * <p>
	 * 保険契約者氏名を取得します。
	 * </p>
	 *
	 * @return 保険契約者氏名
	 */
	public String getContName() {
		return contName;
	}

	/**
	 * <p>
	 * 保険契約者氏名を設定します。
	 * </p>
	 *
	 * @param contName 保険契約者氏名
	 */
	public void setContName(String contName) {
		this.contName = contName;
	}

	/**
	 * <p>
	 * 保険契約者住所を取得します。
	 * </p>
	 *
	 * @return 保険契約者住所
	 */
	public String getContAddress() {
		return contAddress;
	}

	/**
	 * <p>
	 * 保険契約者住所を設定します。
	 * </p>
	 *
	 * @param contAddress 保険契約者住所
	 */
	public void setContAddress(String contAddress) {
		this.contAddress = contAddress;
	}
}
