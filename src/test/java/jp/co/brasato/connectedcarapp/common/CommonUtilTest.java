/*
 * Checks CommonUtil's static helpers: date parsing and comparison against today, time limits and
 * elapsed-time text, which policies are valid, in service or open to accident reports, and kana,
 * width and padding conversions. cert takes start and end as day offsets and day turns them into
 * yyyyMMdd strings, so each case is a boundary around the run day rather than a fixed date.
 */
package jp.co.brasato.connectedcarapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.brasato.connectedcarapp.common.dto.Keiyaku;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    /** Today plus the days, as yyyyMMdd. */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year, so day(-1) on the first of a month gives the
        // previous month's last day.
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /** A policy from start to end (days from today), in the process step given. */
    private static Keiyaku cert(int start, int end, String step) {
        Keiyaku k = new Keiyaku();
        // The number reads "start/end", e.g. "74/400", and checkCertificateValid is later asked
        // about that text.
        k.setkPolNo(start + "/" + end);
        k.setkShikiYmd(day(start));
        k.setkShukiDate(day(end));
        k.setkKeiKouteiSts(step);
        return k;
    }

    private static Keiyaku withState(Keiyaku k, String state, String changeDay) {
        k.setkKeiJokyoSts(state);
        k.setkIdoHasseiYmd(changeDay);
        return k;
    }

    private static ArrayList<Keiyaku> list(Keiyaku... certs) {
        // Copied into an ArrayList because the CommonUtil methods take that type, which
        // Arrays.asList does not return.
        return new ArrayList<>(Arrays.asList(certs));
    }

    @Test
    public void dateRules() {
        assertEquals("2024/01/05", CommonUtil.getStringFromDate("20240105", "yyyyMMdd", "yyyy/MM/dd"));
        assertNull(CommonUtil.getStringFromDate("abc", "yyyyMMdd", "yyyy/MM/dd"));
        Date now = new Date();
        // isDateBeforeOrEquals holds when the string's day is today or earlier;
        // isDateAfterOrEquals holds when it is today or later.
        assertTrue(CommonUtil.isDateBeforeOrEquals(now, day(0)) && CommonUtil.isDateBeforeOrEquals(now, day(-1)));
        assertFalse(CommonUtil.isDateBeforeOrEquals(now, day(1)));
        assertTrue(CommonUtil.isDateAfterOrEquals(now, day(0)) && CommonUtil.isDateAfterOrEquals(now, day(1)));
        assertFalse(CommonUtil.isDateAfterOrEquals(now, day(-1)));
        String twoMinutesAgo = CommonUtil.getCurrentTimeString(-120, "yyyyMMddHHmmss");
        // The stamp's age lies between the limits 1 and 3, so only the larger limit passes.
        assertTrue(CommonUtil.checkTimeLimit(twoMinutesAgo, 3));
        assertFalse(CommonUtil.checkTimeLimit(twoMinutesAgo, 1));
        assertEquals("45分", CommonUtil.getElapsedTime("20240101100000", "20240101104500"));
        // 23:30 to 00:35 on the next day is 65 minutes, so the span crosses midnight, and hours
        // appear only when non-zero.
        assertEquals("1時間 5分", CommonUtil.getElapsedTime("20240101233000", "20240102003500"));
    }

    @Test
    public void policiesCountFromSeventyFiveDaysBeforeTheirStartToTheirEndUnlessChanged() {
        Keiyaku running = cert(-100, 100, null);
        Keiyaku endsToday = cert(-100, 0, null);
        Keiyaku ended = cert(-100, -1, null);
        // Starting in 74 days counts as valid but starting in 76 does not, bracketing a 75-day
        // lead before the start.
        Keiyaku startsSoon = cert(74, 400, null);
        Keiyaku startsLater = cert(76, 400, null);
        // A change dated ten days ahead leaves the policy valid; a change ten days past drops it.
        Keiyaku changesLater = withState(cert(-100, 100, null), "02", day(10));
        Keiyaku changed = withState(cert(-100, 100, null), "02", day(-10));
        ArrayList<Keiyaku> all = list(running, endsToday, ended, startsSoon, startsLater, changesLater, changed, new Keiyaku());

        ArrayList<Keiyaku> valid = CommonUtil.makeValidCertList(all);
        assertEquals(List.of(running, endsToday, startsSoon, changesLater), valid);
        // The service list leaves out startsSoon: only policies that have already started count.
        assertEquals(List.of(running, endsToday, changesLater), CommonUtil.makeServiceCertList(all));
        assertTrue(CommonUtil.checkCertificateValid(startsSoon.getkPolNo(), valid));
        assertFalse(CommonUtil.checkCertificateValid(ended.getkPolNo(), valid));
        assertFalse(CommonUtil.checkCertificateValid(null, valid));
    }

    @Test
    public void accidentsCanBeReportedOnStartedPoliciesUpToAYearAfterTheirEndInTheirSteps() {
        Keiyaku running = cert(-100, 100, "30");
        // Ended 100 days ago is within the year after the end and is kept; ended 400 days ago is
        // not.
        Keiyaku endedThisYear = cert(-500, -100, "70");
        Keiyaku endedLongAgo = cert(-900, -400, "30");
        Keiyaku notStarted = cert(10, 400, "30");
        Keiyaku closedStep = cert(-100, 100, "80");
        // Step 80 is kept only with sub-step 96; otherClosedStep keeps a null sub-step and is
        // dropped.
        closedStep.setkKeiKouteiStsSub1("96");
        Keiyaku otherClosedStep = cert(-100, 100, "80");
        Keiyaku earlyStep = cert(-100, 100, "20");
        Keiyaku allowedState = withState(cert(-100, 100, "50"), "06", null);
        Keiyaku otherState = withState(cert(-100, 100, "50"), "03", null);
        assertEquals(List.of(running, endedThisYear, closedStep, allowedState), CommonUtil.makeAccidentCertList(
                list(running, endedThisYear, endedLongAgo, notStarted, closedStep, otherClosedStep, earlyStep, allowedState, otherState)));
    }

    @Test
    public void kanaAndTextRules() {
        assertEquals("ガッコウ ABC", CommonUtil.transKana("がっこう ABC"));
        assertEquals("アイウ１２３", CommonUtil.transFullnDelEmoji("ｱｲｳ123\uD83D\uDE00"));
        assertEquals("005", CommonUtil.zPadding(5, 3));
        // Padding never truncates: 1234 at width 3 stays four digits.
        assertEquals("1234", CommonUtil.zPadding(1234, 3));
        assertEquals("25", CommonUtil.getTodofukenCode("東京都"));
        // A name not in the table gives an empty string, not null.
        assertEquals("", CommonUtil.getTodofukenCode("東京"));
    }
}
