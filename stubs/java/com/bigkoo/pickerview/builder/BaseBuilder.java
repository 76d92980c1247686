// Stand-in for the setters shared by Android-PickerView's builders (library not served by any registry).
package com.bigkoo.pickerview.builder;

import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;

/**
 * Common builder setters. The wheels of the stand-in are plain NumberPickers, so the look-only settings
 * (colours, text size, spacing, visible items, offsets, centre label, dialog mode) are accepted and not applied:
 * the picker always shows at the bottom of the decor view.
 */
@SuppressWarnings("unchecked")
public abstract class BaseBuilder<B extends BaseBuilder<B>> {
    protected final PickerOptions options;

    BaseBuilder(PickerOptions options) {
        this.options = options;
    }

    /** Where the picker is shown; default is the activity's content view. */
    public B setDecorView(ViewGroup decorView) {
        options.decorView = decorView;
        return (B) this;
    }

    /** The layout is inflated at build() and handed to the listener, which wires btn_cancel / btn_comfirm. */
    public B setLayoutRes(int res, CustomListener customListener) {
        options.layoutRes = res;
        options.customListener = customListener;
        return (B) this;
    }

    public B setOutSideCancelable(boolean cancelable) {
        options.outSideCancelable = cancelable;
        return (B) this;
    }

    public B setDate(Calendar date) {
        options.date = date;
        return (B) this;
    }

    public B setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return (B) this;
    }

    /** Wheels shown: year, month, day, hour, minute, second. */
    public B setType(boolean[] type) {
        options.type = type;
        return (B) this;
    }

    public B setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return (B) this;
    }

    public B isDialog(boolean isDialog) {
        return (B) this;
    }

    public B setDividerColor(int color) {
        return (B) this;
    }

    public B setTextColorOut(int color) {
        return (B) this;
    }

    public B setTextColorCenter(int color) {
        return (B) this;
    }

    public B setContentTextSize(int size) {
        return (B) this;
    }

    public B setItemsVisible(int count) {
        return (B) this;
    }

    public B setLineSpacingMultiplier(float multiplier) {
        return (B) this;
    }

    public B setTextXOffset(int y, int m, int d, int h, int min, int s) {
        return (B) this;
    }

    public B isCenterLabel(boolean centerLabel) {
        return (B) this;
    }
}
