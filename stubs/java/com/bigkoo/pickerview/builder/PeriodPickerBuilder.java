// Stand-in for the period (date range) builder of the Android-PickerView fork (library not served by any registry).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnPeriodSelectListener;
import com.bigkoo.pickerview.view.PeriodPickerView;

public class PeriodPickerBuilder extends BaseBuilder<PeriodPickerBuilder> {
    public PeriodPickerBuilder(Context context, OnPeriodSelectListener listener) {
        super(new PickerOptions(context));
        options.periodSelectListener = listener;
    }

    /** Accepted; the stand-in does not limit the span of the period. */
    public PeriodPickerBuilder setPeriodYear(int years) {
        return this;
    }

    public PeriodPickerView build() {
        return new PeriodPickerView(options);
    }
}
