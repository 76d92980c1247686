// Stand-in for Android-PickerView's OptionsPickerBuilder (library not served by any registry).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;

/** The select listener is given later with OptionsPickerView.setPicker. */
public class OptionsPickerBuilder extends BaseBuilder<OptionsPickerBuilder> {
    public OptionsPickerBuilder(Context context) {
        super(new PickerOptions(context));
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(options);
    }
}
