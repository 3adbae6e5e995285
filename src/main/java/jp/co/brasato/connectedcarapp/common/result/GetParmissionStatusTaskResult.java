package jp.co.brasato.connectedcarapp.common.result;

/**
 * 権限状態取得の結果。サーバーに問い合わせないため、値を持たない。
 */
public class GetParmissionStatusTaskResult extends BaseTaskResult {

}
