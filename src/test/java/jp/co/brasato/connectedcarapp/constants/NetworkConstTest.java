/*
 * Checks NetworkConst's code tables: a code's position indexes its display text, and unknown input
 * falls back to position 0 or to NONE.
 */
package jp.co.brasato.connectedcarapp.constants;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetworkConstTest {

    @Test
    public void accidentTypeCodesMapToTheirPositionInTheTextList() {
        int pos = NetworkConst.API_REG_ACC_TYPE_CODE_I.getCodePosition("09");
        assertEquals("その他", NetworkConst.API_REG_ACC_TYPE_CODE_I.getTextArray()[pos]);
        // "9" is not "09": codes match as exact strings.
        assertEquals(0, NetworkConst.API_REG_ACC_TYPE_CODE_I.getCodePosition("9"));
        // null gives 0 rather than throwing.
        assertEquals(0, NetworkConst.API_REG_ACC_TYPE_CODE_II.getCodePosition(null));
    }

    @Test
    public void maintenanceStatusOutsideTheListReadsAsNone() {
        assertEquals(NetworkConst.API_INFO_1_STATUS.SCHEDULED, NetworkConst.API_INFO_1_STATUS.getNameFromNum(3));
        assertEquals(NetworkConst.API_INFO_1_STATUS.NONE, NetworkConst.API_INFO_1_STATUS.getNameFromNum(4));
    }
}
