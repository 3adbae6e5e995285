/*
 * Builds thirteen policies that each differ from a reportable one in a single field (start or end
 * date, contract status, process step or its sub-step). It then checks that
 * CommonUtil.makeAccidentCertList keeps exactly seven of them, in their input order. Dates are
 * yyyyMMdd strings counted from today, so every case sits on a boundary relative to the run day.
 * Each policy's name doubles as its policy number for the comparison.
 */
package jp.co.brasato.connectedcarapp.common;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import jp.co.brasato.connectedcarapp.common.dto.Keiyaku;

/** CommonUtil's rules for the policies an accident may be reported on. */
public class AccidentCertListTest {

    private final ArrayList<Keiyaku> policies = new ArrayList<>();
    /**
     * Read once, so every policy in a test is dated from the same day.
     */
    private final LocalDate today = LocalDate.now();

    @Test
    public void inForceOrEndedWithinAYearInAReportableState() {
        policy("in force", today.minusYears(1), today.plusYears(1), null, "50", null);
        policy("starts today", today, today.plusYears(1), null, "30", null);
        policy("starts tomorrow", today.plusDays(1), today.plusYears(1), null, "50", null);
        // A policy that ended exactly one year ago is kept, while one that ended a day earlier is
        // not, so the one-year window after the end date includes its last day.
        policy("ended a year ago", today.minusYears(2), today.minusYears(1), null, "70", null);
        policy("ended over a year ago", today.minusYears(2), today.minusYears(1).minusDays(1), null, "70", null);
        policy("changed", today.minusYears(1), today.plusYears(1), "02", "40", null);
        policy("status 06", today.minusYears(1), today.plusYears(1), "06", "60", null);
        policy("status 07", today.minusYears(1), today.plusYears(1), "07", "60", null);
        policy("status 03", today.minusYears(1), today.plusYears(1), "03", "50", null);
        policy("in process", today.minusYears(1), today.plusYears(1), null, "10", null);
        policy("step 80 sub 96", today.minusYears(1), today.plusYears(1), null, "80", "96");
        policy("step 80 other", today.minusYears(1), today.plusYears(1), null, "80", "01");
        policy("no dates", null, null, null, "50", null);

        // Compared as lists, so the result must keep the input order as well as the membership.
        assertEquals(List.of("in force", "starts today", "ended a year ago", "changed", "status 06", "status 07", "step 80 sub 96"),
                CommonUtil.makeAccidentCertList(policies).stream().map(Keiyaku::getkPolNo).collect(Collectors.toList()));
    }

    private void policy(String name, LocalDate start, LocalDate end, String contractStatus, String step, String stepSub) {
        Keiyaku k = new Keiyaku();
        k.setkPolNo(name);
        k.setkShikiYmd(start == null ? null : start.format(DateTimeFormatter.BASIC_ISO_DATE));
        k.setkShukiDate(end == null ? null : end.format(DateTimeFormatter.BASIC_ISO_DATE));
        k.setkKeiJokyoSts(contractStatus);
        k.setkKeiKouteiSts(step);
        k.setkKeiKouteiStsSub1(stepSub);
        policies.add(k);
    }
}
