/*
 * Reads CUST_NO from JSON into custNo; with no setter, only deserialization fills it.
 */
package jp.co.brasato.connectedcarapp.common.result;

import com.google.gson.annotations.SerializedName;

public class RegisterAccidentTaskResult extends BaseTaskResult {

    @SerializedName("CUST_NO")
    private String custNo;

    public String getCustNo() {
        return custNo;
    }
}
