/*
 * Holds the master data dictionary as an untyped object for callers to cast.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class GetMasterDataTaskResult extends BaseTaskResult {

    /** 陸運支局辞書(Gson が JSON オブジェクトを LinkedTreeMap として読む) */
    private Object result;

    /**
     * Callers must cast the returned object and handle null when the key is absent.
     */
    public Object getResult() {
        return result;
    }
}
