/*
 * Gives input screens a shared toolkit: a single-choice list dialog, helpers that move focus and
 * show or hide the soft keyboard, and a set of field validators. Each validator reads the EditText
 * text and lets empty input pass, so checkRequiredEntry is the only check that rejects a blank
 * field. On failure, a validator shows an alert whose OK button refocuses the field, swaps the
 * field background to the error drawable, fills in and shows the inline error text, and returns
 * false. No validator resets the background or hides the error text when it passes, so the calling
 * screen must clear that state itself.
 */
package jp.co.brasato.connectedcarapp.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.regex.Pattern;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;

/**
 * 入力チェック等の共通処理を持つActivityです。
 *
 */
public class EntryActivity extends BaseActivity {

    /**
     * ラジオボタンリストダイアログを表示します。
     *
     * @param title ダイアログタイトル
     * @param list リスト
     * @param checkedItem デフォルトチェック
     * @param listener リスナー
     * @param posiListener ポジティブボタン挙動
     * @param negaListener ネガティブボタン挙動
     */
    protected void showRadioButtonDialog(String title, String[] list, int checkedItem, final DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener posiListener, final DialogInterface.OnClickListener negaListener) {
        // The button labels are fixed Japanese strings rather than resources. Item taps go to
        // listener and each button goes to its own listener, and the dialog is shown as soon as it
        // is built.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(title)
                .setSingleChoiceItems(list, checkedItem, listener)
                .setPositiveButton("保存", posiListener)
                .setNegativeButton("キャンセル", negaListener)
                .show();
    }

    /**
     * エラー時、復旧対応する項目にFocusして入力ソフトを制御します。
     *
     * @param editText View
     */
    protected void getFocusAndInputText(final EditText editText) {
        // フォーカス
        editText.requestFocus();
        // 100ms遅延してソフトキーボードを表示する
        editText.postDelayed(() -> {
            // This runs on the view's message queue 100 ms after the focus request, so the
            // keyboard is requested once focus has been applied to the field.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }, 100);
    }

    /**
     * 入力ソフトを非表示にします。
     *
     * @param context Context
     */
    protected void hideSoftKeyboard(EntryActivity context) {
        // フォーカスがあるか
        if (context.getCurrentFocus() == null) {
            // With nothing focused there is no window token to hide the keyboard from, so the
            // method does nothing.
            return;
        }
        // ソフト非表示
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view and its token come from the activity passed in, while the input manager
        // comes from this activity.
        inputManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 入力ソフトを非表示にします。
     *
     * @param editText View
     */
    protected void hideSoftKeyboard(EditText editText) {
        // ソフト非表示
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window holding the given field, whether or not that field
        // has focus.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * チェック：入力値が等しい長さ
     *
     * @param editText View
     * @param length 入力可能な文字数
     * @param errorMessageView エラーメッセージ
     * @return true:OK, false:NG
     */
    protected boolean checkLengthEqual(final EditText editText, int length, final TextView errorMessageView) {
        // 値を取得
        String text = editText.getText().toString();

        // ブランクチェック ※必須チェックから切り離す
        if (text == null || text.length() == 0) {
            // Blank input passes here so that this length rule stays separate from the required
            // check.
            return true;
        }

        // The count is in Java chars. For example, with length 4, "123" fails and the inline text
        // asks for 4 characters, while "1234" passes.
        if (text.length() != length) {
            // 入力エラーダイアログ
            showAlertDialog(R.string.common_dialog_length_error_title, R.string.common_dialog_length_error_message, R.string.common_dialog_button_ok, new CustomDialogBuilder.DialogCallbacks() {
                @Override
                public void onPositivePressed() {
                    // Focus
                    editText.requestFocus();
                }

                @Override
                public void onNegativePressed() {
                }
            });
            // 枠を赤くする
            editText.setBackground(getDrawable(R.drawable.edittext_background_error));
            //画面エラーの表示
            errorMessageView.setText(length + "文字で入力してください");
            // The error dialog's OK button only requests focus and does not show the keyboard,
            // unlike getFocusAndInputText.
            errorMessageView.setVisibility(View.VISIBLE);

            return false;
        }
        return true;
    }

    /**
     * エラーチェック : 必須
     * @param editText EditText
     * @param errorMessageTextView TextView
     * @param fieldName 項目名
     * @return true:OK, false:NG
     */
    protected boolean checkRequiredEntry(final EditText editText, TextView errorMessageTextView, String fieldName) {
        // テキストの抽出
        String text = editText.getText().toString();
        // ブランクチェック
        if (text == null || text.length() <= 0) {
            // One message, the field name followed by a resource suffix, is used for both the
            // dialog and the inline error text.
            String replaceField = fieldName + getString(R.string.common_dialog_required_error_message);
            // エラーダイアログ
            showAlertDialog(getString(R.string.common_dialog_required_error_title), replaceField, R.string.common_dialog_button_ok, new CustomDialogBuilder.DialogCallbacks() {
                @Override
                public void onPositivePressed() {
                    // Focus
                    editText.requestFocus();
                }

                @Override
                public void onNegativePressed() {
                }
            });
            // 枠を赤くする
            editText.setBackground(getDrawable(R.drawable.edittext_background_error));
            //画面エラーの表示
            errorMessageTextView.setText(replaceField);
            errorMessageTextView.setVisibility(View.VISIBLE);
            // This is the only validator in this class that returns false for empty input.
            return false;
        }
        return true;
    }

    /**
     * エラーチェック : 入力チェック（文字数）
     *
     * @param editText EditText
     * @param lengthLimit 文字数制限
     * @param errorMessageTextView TextView
     * @return true:OK, false:NG
     */
    protected boolean checkLength(final EditText editText, int lengthLimit, final TextView errorMessageTextView) {
        // A minimum of -1 can never fail the lower bound, and it also makes the inline message
        // mention only the maximum.
        return checkLength(editText, -1, lengthLimit, errorMessageTextView);
    }

    /**
     * エラーチェック : 入力チェック（文字数）
     *
     * @param editText EditText
     * @param minLengthLimit 最小文字数
     * @param maxLengthLimit 最大文字数
     * @param errorMessageTextView TextView
     * @return true:OK, false:NG
     */
    protected boolean checkLength(final EditText editText, int minLengthLimit, int maxLengthLimit, final TextView errorMessageTextView) {
        // テキストの抽出
        String text = editText.getText().toString();
        if (text == null || text.length() == 0) {
            // Blank input passes even when a minimum is set, so a minimum of 2 does not reject an
            // empty field.
            return true;
        }

        // 文字数をチェック
        if (text.length() > maxLengthLimit || text.length() < minLengthLimit){
            // エラーダイアログ
             showAlertDialog(R.string.common_dialog_length_error_title, R.string.common_dialog_length_error_message, R.string.common_dialog_button_ok, new CustomDialogBuilder.DialogCallbacks() {
                @Override
                public void onPositivePressed() {
                    // Focus
                    editText.requestFocus();
                }

                @Override
                public void onNegativePressed() {
                }
            });
            // 枠を赤くする
            editText.setBackground(getDrawable(R.drawable.edittext_background_error));
            // 画面エラーの表示
            if (minLengthLimit != -1) {
                // For example, with a minimum of 2 and a maximum of 5, "abcdef" has 6 chars and
                // fails with a message naming both limits; with a minimum of -1, only the maximum
                // is named.
                errorMessageTextView.setText(minLengthLimit + "文字以上"+ maxLengthLimit + "文字以下で入力してください");
            } else {
                errorMessageTextView.setText(maxLengthLimit + "文字以下で入力してください");
            }
            errorMessageTextView.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    /**
     * エラーチェック() : 入力チェック（文字数 指定の記号を除外）
     *
     * @param editText EditText
     * @param length 入力数
     * @param removeStr 指定の記号
     * @param errorMessageTextView TextView
     * @return true:OK, false:NG
     */
    protected boolean checkLengthEqualWithoutChar(final EditText editText, int length, String removeStr, final TextView errorMessageTextView) {
        // テキストの抽出
        String text = editText.getText().toString();
        // ブランクチェック ※必須チェックから切り離す
        if (text == null || text.length() == 0) {
            return true;
        }

        // Every occurrence of removeStr is stripped before counting. For example, "123-4567" with
        // "-" and length 7 becomes "1234567" and passes.
        String textWithoutChar = text.replace(removeStr, "");

        // Only the stripped length is compared, so the message names the length without the
        // removed characters.
        if (textWithoutChar.length() != length) {
            // エラーダイアログ
            showAlertDialog(R.string.common_dialog_length_error_title, R.string.common_dialog_length_error_message, R.string.common_dialog_button_ok, new CustomDialogBuilder.DialogCallbacks() {
                @Override
                public void onPositivePressed() {
                    // Focus
                    editText.requestFocus();
                }

                @Override
                public void onNegativePressed() {
                }
            });
            // 枠を赤くする
            editText.setBackground(getDrawable(R.drawable.edittext_background_error));
            //画面エラーの表示
            errorMessageTextView.setText(length + "文字で入力してください");
            errorMessageTextView.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * エラーチェック() : 半角数字チェック（記号を許容しない）
     *
     * @param editText EditText
     * @param errorMessageTextView TextView
     * @return true:OK, false:NG
     */
    protected boolean checkHalfNumeric(final EditText editText, final TextView errorMessageTextView) {
        // A null removeStr skips stripping, so any non-digit, a hyphen included, fails.
        return checkHalfNumeric(editText, errorMessageTextView, null);
    }

    /**
     * エラーチェック() : 半角数字チェック
     *
     * @param editText EditText
     * @param errorMessageTextView TextView
     * @param removeStr チェックの際,除外する文字列がある場合
     * @return true:OK, false:NG
     */
    protected boolean checkHalfNumeric(final EditText editText, final TextView errorMessageTextView, String removeStr) {
        // テキストの抽出
        String text = editText.getText().toString();
        if (text == null || text.length() <= 0) {
            return true;
        }

        if (removeStr != null) {
            // Stripping can leave an empty string. For example, "--" with "-" becomes empty and
            // then passes, because the pattern below accepts zero characters.
            text = text.replace(removeStr, "");
        }

        String regexp = "^[0-9]*$";
        // Only ASCII 0 to 9 match, so full-width digits and signs such as "." fail.
        if (!Pattern.matches(regexp, text)) {
            // エラーダイアログ
            showAlertDialog(R.string.common_dialog_half_number_error_title, R.string.common_dialog_half_number_error_message, R.string.common_dialog_button_ok, new CustomDialogBuilder.DialogCallbacks() {
                @Override
                public void onPositivePressed() {
                    // Focus
                    editText.requestFocus();
                }

                @Override
                public void onNegativePressed() {
                }
            });
            // 枠を赤くする
            editText.setBackground(getDrawable(R.drawable.edittext_background_error));
            //画面エラーの表示
            errorMessageTextView.setText(R.string.common_dialog_half_number_error_message);
            errorMessageTextView.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    /**
     * エラーチェック() : 全角カナチェック（全角数字、長音「ー」、ハイフン「－」、全角スペースも許可）
     *
     * @param editText EditText
     * @param errorMessageTextView TextView
     * @return true:OK, false:NG
     */
    protected boolean checkFullKana(final EditText editText, final TextView errorMessageTextView) {
        // テキストの抽出
        String text = editText.getText().toString();
        if (text == null || text.length() <= 0) {
            return true;
        }
        // Full-width digits, katakana from small a to small ke, the long-vowel mark, the
        // full-width hyphen and the ideographic space are allowed. Hiragana, half-width katakana
        // and ASCII fail.
        String regexp = "^[０-９ァ-ヶー－　]*$";
        if (!Pattern.matches(regexp, text)) {
            // エラーダイアログ
            showAlertDialog(R.string.common_dialog_full_kana_error_title, R.string.common_dialog_full_kana_error_message, R.string.common_dialog_button_ok, new CustomDialogBuilder.DialogCallbacks() {
                @Override
                public void onPositivePressed() {
                    // Focus
                    editText.requestFocus();
                }

                @Override
                public void onNegativePressed() {
                }
            });
            // 枠を赤くする
            editText.setBackground(getDrawable(R.drawable.edittext_background_error));
            //画面エラーの表示
            errorMessageTextView.setText(R.string.common_dialog_full_kana_error_message);
            errorMessageTextView.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    /**
     * エラーチェック() : 全角チェック
     *
     * @param editText EditText
     * @param errorMessageTextView TextView
     * @return true:OK, false:NG
     */
    protected boolean checkFullText(final EditText editText, final TextView errorMessageTextView) {
        // テキストの抽出
        String text = editText.getText().toString();
        if (text == null || text.length() <= 0) {
            return true;
        }
        // 全角文字のみ許可
        String regexp = "^[\u3000-\u301c\u3041-\u3096\u309b-\u309e\u30a1-\u30f6\u30fb-\u30fe\u00a2-\u00f7\u0391-\u03c9\u0401-\u0451\u2010-\u201d\u2190-\u2312\u2500-\u254b\u25a0-\u266f\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\uff01-\uff0f\uff10-\uff19\uff1a-\uff20\uff21-\uff5a\uff5b-\uff5e\uffe0-\uffe6]*$";
        // Only the listed code-point ranges pass, kanji and hiragana among them. Half-width ASCII
        // and half-width kana lie outside them, so text containing any of these fails.
        if (!Pattern.matches(regexp, text)) {
            // エラーダイアログ
            showAlertDialog(R.string.common_dialog_full_text_error_title, R.string.common_dialog_full_text_error_message, R.string.common_dialog_button_ok, new CustomDialogBuilder.DialogCallbacks() {
                @Override
                public void onPositivePressed() {
                    // Focus
                    editText.requestFocus();
                }

                @Override
                public void onNegativePressed() {
                }
            });
            // 枠を赤くする
            editText.setBackground(getDrawable(R.drawable.edittext_background_error));
            //画面エラーの表示
            errorMessageTextView.setText(R.string.common_dialog_full_text_error_message);
            errorMessageTextView.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }
    /**
     * エラーチェック() : 半角文字チェック(半角英数字)
     *
     * @param editText EditText
     * @param errorMessageTextView TextView
     * @return true:OK, false:NG
     */
    protected boolean checkHalfText(final EditText editText, final TextView errorMessageTextView) {
        // テキストの抽出
        String text = editText.getText().toString();
        if (text == null || text.length() <= 0) {
            return true;
        }
        // 半角英数字のみ許可
        String regexp = "^[a-zA-Z0-9]+$";
        // Since empty input has already returned, the "+" acts like "*". For example, "abc123"
        // passes, while "abc-1" and full-width letters fail.
        if (!Pattern.matches(regexp, text)) {
            // エラーダイアログ
            showAlertDialog(R.string.common_dialog_half_text_error_title, R.string.common_dialog_half_text_error_message, R.string.common_dialog_button_ok, new CustomDialogBuilder.DialogCallbacks() {
                @Override
                public void onPositivePressed() {
                    // Focus
                    editText.requestFocus();
                }

                @Override
                public void onNegativePressed() {
                }
            });
            // 枠を赤くする
            editText.setBackground(getDrawable(R.drawable.edittext_background_error));
            //画面エラーの表示
            errorMessageTextView.setText(R.string.common_dialog_half_text_error_message);
            errorMessageTextView.setVisibility(View.VISIBLE);
            // The inline text comes from the same resource as the dialog message, so both show
            // identical wording.
            return false;
        }

        return true;
    }
}
