/*
 * Shows a time picker dialog that opens at the current hour and minute, is themed through Utils
 * and follows the device's 12- or 24-hour setting, then passes the chosen time on to the listener
 * given through setCallback.
 */
package com.dorrizo.iscoop;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    /**
     * Kept until one time is delivered and then cleared in onTimeSet, so each setCallback yields
     * at most one call; when none is set, the chosen time is dropped.
     */
    TimePickerDialog.OnTimeSetListener callback;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        final Calendar c  = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

            return new TimePickerDialog(
                    getActivity(),
                    Utils.getTimePickerThemeResId(getActivity()),
                    this,
                    hour,
                    minute,
                    DateFormat.is24HourFormat(getActivity())
            );

    }

    public void setCallback(TimePickerDialog.OnTimeSetListener callback){
        this.callback = callback;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if(callback != null){
            callback.onTimeSet(view, hourOfDay, minute);
            callback = null;
        }
    }
}
