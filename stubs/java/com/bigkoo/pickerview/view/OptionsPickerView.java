// Stand-in for Android-PickerView's OptionsPickerView with the fork's 5-argument setPicker (library not served by any registry).
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnItemNameListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** One wheel over the first list (the callers pass no second or third level). */
public class OptionsPickerView extends BasePickerView {
    private final NumberPicker wheel1;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
    }

    /** Shows list1 (item names from nameListener) from its first item; returnData reports the index to listener. */
    public void setPicker(List list1, List list2, List list3, OnItemNameListener nameListener, OnOptionsSelectListener listener) {
        options.optionsSelectListener = listener;
        String[] names = new String[Math.max(1, list1.size())];
        names[0] = "";
        for (int i = 0; i < list1.size(); i++) names[i] = nameListener.getName(list1.get(i));
        setRange(wheel1, 0, names.length - 1, names, null);
        wheel1.setValue(0);
    }

    /** Reports the chosen index to the select listener. */
    public void returnData() {
        if (options.optionsSelectListener != null) options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), 0, 0, rootView);
    }
}
