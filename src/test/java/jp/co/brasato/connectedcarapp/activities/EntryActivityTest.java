/*
 * Calls EntryActivity's field checks directly on a detached EditText and error TextView built in
 * setUp. Each case asserts the check's boolean and, on failure, the message put in the error view.
 * check sets the field text and runs one rule, so the same pair of views is reused and each
 * message assertion refers to the last failing check.
 */
package jp.co.brasato.connectedcarapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BiPredicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The field checks of the entry forms (accident report, road service request). */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    private EntryActivity form;
    private EditText field;
    private TextView error;

    @Before
    public void setUp() {
        // Only create is run, since the checks need a Context for the views, not a resumed screen.
        form = Robolectric.buildActivity(EntryActivity.class).create().get();
        field = new EditText(form);
        error = new TextView(form);
        // Starts hidden, so the VISIBLE assertion shows that a failing check reveals it.
        error.setVisibility(View.GONE);
    }

    @Test
    public void requiredAndLengthChecksWithTheirMessages() {
        // The field name passed in is put into the required-entry message.
        assertFalse(check("", (f, e) -> form.checkRequiredEntry(f, e, "氏名")));
        assertEquals("氏名を入力してください。", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(check("ヤマダ", (f, e) -> form.checkRequiredEntry(f, e, "氏名")));

        // an empty field passes every length check; the minimum counts only for text
        assertTrue(check("", (f, e) -> form.checkLength(f, 4, 8, e)));
        assertTrue(check("1234", (f, e) -> form.checkLength(f, 4, 8, e)));
        assertFalse(check("123", (f, e) -> form.checkLength(f, 4, 8, e)));
        assertEquals("4文字以上8文字以下で入力してください", error.getText().toString());
        // The two-argument form sets only a maximum: 9 characters fail against 8, and 8 pass.
        assertFalse(check("123456789", (f, e) -> form.checkLength(f, 8, e)));
        assertEquals("8文字以下で入力してください", error.getText().toString());
        assertTrue(check("12345678", (f, e) -> form.checkLength(f, 8, e)));

        // Exact length: 7 characters pass and 6 fail.
        assertTrue(check("1000001", (f, e) -> form.checkLengthEqual(f, 7, e)));
        assertFalse(check("100001", (f, e) -> form.checkLengthEqual(f, 7, e)));
        assertEquals("7文字で入力してください", error.getText().toString());
        // The given character is dropped before counting, so a slash-separated value with 8 digits
        // passes and one with 6 fails.
        assertTrue(check("2026/04/01", (f, e) -> form.checkLengthEqualWithoutChar(f, 8, "/", e)));
        assertFalse(check("2026/4/1", (f, e) -> form.checkLengthEqualWithoutChar(f, 8, "/", e)));
    }

    @Test
    public void kanaDigitAndWidthChecks() {
        // Full-width katakana pass along with a full-width space, small kana, the prolonged sound
        // mark, a full-width minus and full-width digits; hiragana, half-width katakana and an
        // ASCII space fail.
        assertTrue(check("ヤマダ　タロウ", form::checkFullKana));
        assertTrue(check("ヴァー－１２", form::checkFullKana));
        assertFalse(check("やまだ", form::checkFullKana));
        assertEquals("全角カタカナで入力してください。", error.getText().toString());
        assertFalse(check("ﾔﾏﾀﾞ", form::checkFullKana));
        assertFalse(check("ヤマダ タロウ", form::checkFullKana));

        // Half-width digits only; the three-argument form also allows the given characters, here a
        // hyphen, and full-width digits fail.
        assertTrue(check("0901234", form::checkHalfNumeric));
        assertFalse(check("090-1234", form::checkHalfNumeric));
        assertTrue(check("090-1234", (f, e) -> form.checkHalfNumeric(f, e, "-")));
        assertFalse(check("０９０", form::checkHalfNumeric));
        assertEquals("半角数字で入力してください。", error.getText().toString());

        // Full-width letters, digits, spaces and signs pass, as do kanji, including variant forms,
        // and hiragana; ASCII letters fail.
        assertTrue(check("ＡＢＣ　１－２", form::checkFullText));
        assertTrue(check("山田はなこ　髙﨑", form::checkFullText));
        assertFalse(check("ABC", form::checkFullText));
        assertEquals("全角文字で入力してください。", error.getText().toString());

        // Half-width letters and digits only, so a space or full-width letters fail.
        assertTrue(check("ABC123", form::checkHalfText));
        assertFalse(check("AB 12", form::checkHalfText));
        assertFalse(check("ＡＢ", form::checkHalfText));
        assertEquals("半角英数字で入力してください。", error.getText().toString());
    }

    /**
     * Every rule sees the same field and error views, so the error view keeps its last message and
     * visibility between checks.
     */
    private boolean check(String text, BiPredicate<EditText, TextView> rule) {
        field.setText(text);
        return rule.test(field, error);
    }
}
