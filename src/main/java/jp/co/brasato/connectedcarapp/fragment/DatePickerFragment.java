/*
 * Opens a themed date dialog and hands the picked date straight to the host activity, which acts
 * as the date-set listener. The dialog starts at initDate, or at today when none was given. An
 * optional start/end range limits which days can be picked.
 */
package jp.co.brasato.connectedcarapp.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.trouble.accident.AccidentRegisterActivity;

/**
 * 日付入力ユーザインターフェース
 */
public class DatePickerFragment extends DialogFragment {
    /**
     * Range limits in epoch milliseconds. 0 means no limit, and the range applies only when both
     * are non-zero.
     */
    private long start = 0;
    private long end = 0;
    private Date initDate;

    // 再生成(画面回転など)用。今日の日付で開く
    public DatePickerFragment() {
    }

    public DatePickerFragment(Date initDate) {
        this.initDate = initDate;
    }

    public DatePickerFragment(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public void setOnCancel(Runnable onCancel) {
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        if (initDate != null) {
            c.setTime(initDate);
        }
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, as DatePickerDialog expects, so the value passes through
        // unchanged; March is 2.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The cast requires the host to be an AccidentRegisterActivity; any other activity throws
        // ClassCastException here.
        DatePickerDialog dialog = new DatePickerDialog(this.getActivity(), R.style.MaterialTheme, (AccidentRegisterActivity) this.getActivity(), year, month, day);
        if (start != 0 && end != 0) {
            dialog.getDatePicker().setMinDate(start);
            dialog.getDatePicker().setMaxDate(end);
        }

        return dialog;
    }
}
