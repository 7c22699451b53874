/*
 * Shows a time picker dialog that starts at the current hour and minute, in 24-hour or 12-hour
 * form per the device setting. The chosen time goes to the target fragment together with the
 * integer type passed to newInstance, so one listener can tell several pickers apart.
 */
package com.norvonix.android.ui.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Fragment with DialogFragment for picking start and end time.
 * Target fragment has to implement interface {@link com.norvonix.android.ui.fragment.ParkingTimePickerFragment.OnTimeSelectedListener}.
 * This interface detect when user change value into {@link com.norvonix.android.ui.fragment.ParkingTimePickerFragment}.
 */
public class ParkingTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private static final String ARGS_DIALOG_TYPE_KEY = "com.parknav.ui.fragment.ParkingTimePickerFragment.dialog_key";
    private OnTimeSelectedListener mTimeListener;
    private int dialogType;

    public static ParkingTimePickerFragment newInstance(int dialogKeyType) {
        ParkingTimePickerFragment fragment = new ParkingTimePickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_DIALOG_TYPE_KEY, dialogKeyType);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Read from the arguments bundle, so the type survives when the dialog is recreated.
        dialogType = getArguments().getInt(ARGS_DIALOG_TYPE_KEY);
        TimePickerDialog mDialog = new TimePickerDialog(getActivity(), this, hourOfDay, minute,
                DateFormat.is24HourFormat(getActivity()));
        // The caller must set a target fragment that implements OnTimeSelectedListener before
        // showing the dialog; otherwise this cast throws.
        mTimeListener = (OnTimeSelectedListener) getTargetFragment();
        return mDialog;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay arrives in 0–23 form whatever the display format; for example, 3 PM is 15.
        mTimeListener.onTimeChanged(dialogType, hourOfDay, minute);
    }

    public interface OnTimeSelectedListener {
        void onTimeChanged(int dialogKeyType, int hourOfDay, int minute);
    }

}
