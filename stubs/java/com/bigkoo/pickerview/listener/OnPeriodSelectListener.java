// Stand-in for Android-PickerView's OnPeriodSelectListener (library not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;
import java.util.Date;

public interface OnPeriodSelectListener {
    void onPeriodSelect(Date startDate, Date endDate, View v);
}
