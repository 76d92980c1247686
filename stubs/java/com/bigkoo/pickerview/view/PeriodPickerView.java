// Stand-in for the period (date range) picker of the Android-PickerView fork (library not served by any registry).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnPeriodSelectListener;

import java.util.Calendar;

/**
 * Picks a start (previousShow) and an end (nextShow) on year / month / day wheels. yearShow, monthShow and dayShow
 * choose the unit: the period runs from the first moment of the start unit to the last moment of the end unit.
 */
public class PeriodPickerView extends TimePickerView {
    private static final int YEAR = 0, MONTH = 1, DAY = 2;
    private static final int[] UNITS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
    private int mode = DAY, step; // step 0 = start, 1 = end
    private final Calendar[] bounds = new Calendar[2];

    public PeriodPickerView(PickerOptions options) {
        super(options);
        bounds[0] = getCalendar();
        bounds[1] = getCalendar();
        for (int i = 3; i < 6; i++) wheels[i].setVisibility(View.GONE);
        dayShow();
    }

    public void setTimeSelectListener(OnPeriodSelectListener listener) {
        options.periodSelectListener = listener;
    }

    /** Edit the start. */
    public void previousShow() {
        go(0);
    }

    /** Edit the end. */
    public void nextShow() {
        go(1);
    }

    private void go(int newStep) {
        bounds[step] = getCalendar();
        step = newStep;
        Calendar c = bounds[step];
        wheels[0].setValue(c.get(Calendar.YEAR));
        wheels[1].setValue(c.get(Calendar.MONTH) + 1);
        updateDays();
        wheels[2].setValue(c.get(Calendar.DAY_OF_MONTH));
        View title = findByName("tvTimeTitle");
        if (title instanceof TextView) ((TextView) title).setText(step == 0 ? "开始时间" : "结束时间");
    }

    public void yearShow() {
        setMode(YEAR);
    }

    public void monthShow() {
        setMode(MONTH);
    }

    public void dayShow() {
        setMode(DAY);
    }

    private void setMode(int newMode) {
        mode = newMode;
        String[] tabs = {"tvYear", "tvMonth", "tvDay"};
        for (int i = 0; i < 3; i++) {
            wheels[i].setVisibility(i <= mode ? View.VISIBLE : View.GONE);
            View tab = findByName(tabs[i]);
            if (tab != null) tab.setSelected(i == mode);
        }
    }

    // first moment of the unit holding c
    private Calendar floor(Calendar c) {
        Calendar f = Calendar.getInstance();
        f.clear();
        f.set(c.get(Calendar.YEAR), mode == YEAR ? 0 : c.get(Calendar.MONTH), mode == DAY ? c.get(Calendar.DAY_OF_MONTH) : 1);
        return f;
    }

    /** Reports the period (start of the first unit, end of the last unit) to the select listener. */
    public void returnData() {
        bounds[step] = getCalendar();
        boolean swap = bounds[1].before(bounds[0]);
        Calendar start = floor(bounds[swap ? 1 : 0]), end = floor(bounds[swap ? 0 : 1]);
        end.add(UNITS[mode], 1);
        end.add(Calendar.MILLISECOND, -1);
        if (options.periodSelectListener != null) options.periodSelectListener.onPeriodSelect(start.getTime(), end.getTime(), rootView);
    }
}
