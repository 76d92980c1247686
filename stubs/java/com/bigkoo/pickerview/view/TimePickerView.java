// Stand-in for Android-PickerView's TimePickerView (library not served by any registry).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Wheels year, month, day, hour, minute, second; those not in setType are hidden but keep the start date's value. */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        int minYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int maxYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        int[][] ranges = {{minYear, maxYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            wheels[i] = addWheel();
            setRange(wheels[i], ranges[i][0], ranges[i][1], null, options.labels[i]);
            wheels[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        NumberPicker.OnValueChangeListener fixDays = (p, o, n) -> updateDays();
        wheels[0].setOnValueChangedListener(fixDays);
        wheels[1].setOnValueChangedListener(fixDays);
        updateDays();
    }

    // days of the chosen month
    void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        setRange(wheels[2], 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), null, options.labels[2]);
    }

    /** The wheels' date, kept inside the range of setRangDate. */
    Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(), wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        // Only the year wheel is limited by startDate and endDate here, so a date outside the
        // range is moved to the nearest bound at this point, whereas the library narrows the month
        // and day wheels themselves.
        if (options.startDate != null && c.before(options.startDate)) c.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null && c.after(options.endDate)) c.setTimeInMillis(options.endDate.getTimeInMillis());
        return c;
    }

    public void setTimeSelectListener(OnTimeSelectListener listener) {
        options.timeSelectListener = listener;
    }

    /** Reports the chosen date to the select listener. */
    public void returnData() {
        // The second argument is rootView, whereas the library passes the view that was given to
        // show(View).
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(getCalendar().getTime(), rootView);
    }
}
