/*
 * Builds an AlertDialog around the shared common_dialog layout with a title, a message, a positive
 * button, an optional negative button and an optional single-choice list. Every constructor
 * resolves its strings through the activity and creates the dialog immediately, so setCancelable
 * changes an existing dialog and setCallbacks must be called before any button is pressed.
 * showDialog then displays the dialog unless the given activity is finishing.
 */
package jp.co.brasato.connectedcarapp.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;

public class CustomDialogBuilder {

    /**
     * Dereferenced only while the constructor runs, when the caller still holds the activity.
     */
    private WeakReference<Activity> parent;
    private AlertDialog dialog;
    private DialogCallbacks callbacks;
    /**
     * Defaults to false, so back presses and outside taps do not close the dialog unless
     * setCancelable(true) is called afterwards.
     */
    private boolean isCancelable = false;
    private String[] items;

    private static final int TEXT_SIZE_SMALL = 18;
    /**
     * Sentinel id meaning there is no negative button; the negative button is made VISIBLE only
     * when a real resource id is given.
     */
    private static final int NO_NEGATIVE_BUTTON = -1;

    // 選択肢なし、negativeボタンなし
    public CustomDialogBuilder(Activity activity, int title, int message, int positive) {
        this.parent = new WeakReference<>(activity);
        createDialog(parent.get().getString(title), parent.get().getString(message), positive, NO_NEGATIVE_BUTTON);
    }

    // 選択肢なし、negativeボタンあり
    public CustomDialogBuilder(Activity activity, int title, int message, int positive, int negative) {
        this.parent = new WeakReference<>(activity);
        createDialog(parent.get().getString(title), parent.get().getString(message), positive, negative);
    }

    // 選択肢あり、negativeボタンあり
    public CustomDialogBuilder(Activity activity, int title, int message, String[] items, int positive, int negative){
        this.parent = new WeakReference<>(activity);
        // Must be assigned before createDialog, which decides from items whether to add a list.
        this.items = items;
        createDialog(parent.get().getString(title), parent.get().getString(message), positive, negative);
    }

    // 選択肢なし、negativeボタンなし
    public CustomDialogBuilder(Activity activity, int title, String message, int positive) {
        this.parent = new WeakReference<>(activity);
        createDialog(parent.get().getString(title), message, positive, NO_NEGATIVE_BUTTON);
    }

    // 選択肢なし、negativeボタンなし
    public CustomDialogBuilder(Activity activity, String title, String message, int positive) {
        this.parent = new WeakReference<>(activity);
        createDialog(title, message, positive, NO_NEGATIVE_BUTTON);
    }

    // 選択肢なし、negativeボタンあり
    public CustomDialogBuilder(Activity activity, String title, String message, int positive, int negative) {
        this.parent = new WeakReference<>(activity);
        createDialog(title, message, positive, negative);
    }

    private void createDialog(String title, String message, int positive, int negative) {
        // Inflated with a null parent because the AlertDialog becomes its container through
        // setView.
        LinearLayout dialogLayout = (LinearLayout) parent.get().getLayoutInflater().inflate(R.layout.common_dialog, null);

        // タイトル設定
        if (null != title && title.length() > 0) {
            ((TextView) dialogLayout.findViewById(R.id.textView_dialog_title)).setText(title);
        } else {
            // A null or empty title hides the title view entirely instead of leaving an empty row.
            dialogLayout.findViewById(R.id.textView_dialog_title).setVisibility(View.GONE);
        }
        // 通知内容
        ((TextView) dialogLayout.findViewById(R.id.textView_dialog_message)).setText(message);

        // ボタンタップ
        Button positiveButton = dialogLayout.findViewById(R.id.button_dialog_positive);
        Button negativeButton = dialogLayout.findViewById(R.id.button_dialog_negative);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before the callback runs, so the callback can open another dialog.
                // callbacks is used without a null check, so setCallbacks must be called first.
                dialog.dismiss();
                callbacks.onPositivePressed();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callbacks.onNegativePressed();
            }
        });

        // positiveボタン
        positiveButton.setText(positive);

        // negativeボタン
        if (NO_NEGATIVE_BUTTON != negative) {
            // With two buttons, both get 18dip text, no compound drawables and 6/20 padding in
            // place of the layout's own styling.
            negativeButton.setVisibility(View.VISIBLE);

            negativeButton.setText(negative);
            // ボタンTEXTサイズ変更
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_SMALL);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_SMALL);

            // ボタン装飾変更
            positiveButton.setCompoundDrawables(null, null, null, null);
            positiveButton.setPadding(6, 20, 6, 20);

            negativeButton.setCompoundDrawables(null, null, null, null);
            negativeButton.setPadding(6, 20, 6, 20);
        }

        if (null != items) {
            // Preselects the first item (index 0). Because the click listener is null, tapping an
            // item only moves the checked row.
            dialog = new AlertDialog.Builder(parent.get())
                    .setSingleChoiceItems(items, 0, null)
                    .setView(dialogLayout)
                    .setCancelable(isCancelable)
                    .create();
        } else {
            dialog = new AlertDialog.Builder(parent.get())
                    .setView(dialogLayout)
                    .setCancelable(isCancelable)
                    .create();
        }
    }

    public void showDialog(final BaseActivity activity) {
        // Checks the activity passed in, not the stored parent, so callers should pass the
        // activity that built the dialog.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * ダイアログのコールバック.
     */
    public void setCallbacks(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * ダイアログのキャンセル可否を取得します.
     * @return boolean true / false
     */
    public boolean isCancelable() {
        return isCancelable;
    }

    /**
     * ダイアログのキャンセル可否を設定します.
     * @param cancelable boolean true / false
     */
    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
        // Also updates the dialog already created, because the builder applied the old value when
        // the constructor ran.
        dialog.setCancelable(cancelable);
    }

    /**
     * ダイアログボタンの選択
     */
    public interface DialogCallbacks {
        void onPositivePressed();
        void onNegativePressed();
    }
}
