/*
 * Opens a 24-hour time dialog at initDate's hour and minute, or at the current time. It hands the
 * chosen time to the host activity, which must be an AccidentRegisterActivity acting as the
 * time-set listener.
 */
package jp.co.brasato.connectedcarapp.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.trouble.accident.AccidentRegisterActivity;

public class TimePickerFragment extends DialogFragment {
    private Date initDate;

    // 再生成(画面回転など)用。現在時刻で開く
    public TimePickerFragment() {
    }

    public TimePickerFragment(Date initDate) {
        this.initDate = initDate;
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
        // HOUR_OF_DAY runs from 0 to 23, matching the 24-hour mode set by the final true argument;
        // 3 p.m. opens as 15.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        return new TimePickerDialog(getActivity(), R.style.MaterialTheme, (AccidentRegisterActivity) this.getActivity(), hour, minute, true);
    }
}
