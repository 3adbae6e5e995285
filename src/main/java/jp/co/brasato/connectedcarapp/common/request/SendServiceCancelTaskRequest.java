package jp.co.brasato.connectedcarapp.common.request;

import java.util.List;

/**
 * ＳＯＳ中止サービス APIリクエスト
 *
 */
public class SendServiceCancelTaskRequest {

	/** 証券番号 */
	private String shoukenNo;
	/** タイムスタンプ（申請受付日時(yyyyMMddHHmmss)）*/
	private String timestamp;
	/** お客様ID */
	private String userid;
	/** 契約者（カナ）氏名 */
	private String contnamekana;
	/** 連絡先電話番号 */
	private String tel;
	/** 車番１ */
	private String customercarshaban1;
	/** 車番２ */
	private String customercarshaban2;
	/** 車番３ */
	private String customercarshaban3;
	/** 車番４ */
	private String customercarshaban4;
	/** 車名ＹＹＹＹＹＹＹＹ （車種） */
	private String customercarname;
	/** center位置座標（緯度）*/
	private double customerlatitude;
	/** center位置座標（経度）*/
	private double customerlongitude;
	/** 依頼トラブル発生場所フラグ */
	private String troubleplaceflg;
	/** 依頼トラブル詳細*/
	private String troubledetail;
	/** 質問事項 */
	private List<String> questionans;
	/** 中止理由*/
	private String cancelReason;

	/**
	 * <p>
	 * 証券番号を取得します。
	 * </p>
	 *
	 * @return 証券番号
	 */
	public String getShoukenNo() {
		// No field here has an initializer, so unlike SendServiceCallTaskRequest every String
		// getter returns null until its setter runs. Code that concatenates or compares these
		// values must handle null. With Gson's default settings, an unset field leaves its key out
		// instead of sending an empty string.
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
		// The value is expected as 14 digits in yyyyMMddHHmmss order but is stored without
		// validation.
		this.timestamp = timestamp;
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
	 * 車名ＹＹＹＹＹＹＹＹ （車種）を取得します。
	 * </p>
	 *
	 * @return 車名ＹＹＹＹＹＹＹＹ （車種）
	 */
	public String getCustomercarname() {
		return customercarname;
	}

	/**
	 * <p>
	 * 車名ＹＹＹＹＹＹＹＹ （車種）を設定します。
	 * </p>
	 *
	 * @param customercarname
	 *            車名ＹＹＹＹＹＹＹＹ （車種）
	 */
	public void setCustomercarname(String customercarname) {
		// This class has no address, coverage-date or contract-holder fields, so those values from
		// SendServiceCallTaskRequest have no place here.
		this.customercarname = customercarname;
	}

	/**
	 * <p>
	 * center位置座標（緯度）を取得します。
	 * </p>
	 *
	 * @return center位置座標（緯度）
	 */
	public double getCustomerlatitude() {
		// These are primitive doubles, so an unset coordinate reads as 0.0, not null. A real 0.0
		// and a missing value look the same.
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
	 *
	 * @return 質問事項
	 */
	public List<String> getQuestionans() {
		return questionans;
	}

	/**
	 * <p>
	 * 質問事項を設定します。
	 * </p>
	 * @param questionans 質問事項
	 */
	public void setQuestionans(List<String> questionans) {
		// The list reference is stored as passed, not copied, and getQuestionans hands back the
		// same object. Edits made through either reference show up in the request.
		this.questionans = questionans;
	}

	/**
	 * <p>
	 * 中止理由を取得します。
	 * </p>
	 *
	 * @return 中止理由
	 */
	public String getCancelReason() {
		return cancelReason;
	}

	/**
	 * <p>
	 * 中止理由を設定します。
	 * </p>
	 *
	 * @param cancelReason 中止理由
	 */
	public void setCancelReason(String cancelReason) {
		// The cancel reason is stored unchecked; null, empty and any length are all accepted.
		this.cancelReason = cancelReason;
	}
}
