// Stand-in for Android-PickerView's BasePickerView (library not served by any registry).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * The picker is an overlay added to the decor view: a dimmed full-size layer with, at its bottom, the custom
 * layout (setLayoutRes) and a row of NumberPicker wheels. The wheels go into the custom layout's ViewGroup with
 * id "pickerview_wheels" when it has one, else below the custom layout. A title goes into its TextView "tvTitle".
 */
public class BasePickerView {
    protected final PickerOptions options;
    protected final Context context;
    protected final FrameLayout rootView;
    protected final LinearLayout wheelsLayout;
    protected View contentView;
    private OnDismissListener onDismissListener;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        context = options.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> {
            if (options.outSideCancelable) dismiss();
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true); // taps on the picker itself do not cancel
        rootView.addView(content, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (options.layoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
            content.addView(contentView);
        }
        View holder = findByName("pickerview_wheels");
        if (holder instanceof ViewGroup) ((ViewGroup) holder).addView(wheelsLayout, -1, -2);
        else content.addView(wheelsLayout, -1, -2);
        if (options.customListener != null && contentView != null) options.customListener.customLayout(contentView);
    }

    /** A view of the custom layout by its id name (null when absent). */
    protected View findByName(String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 || contentView == null ? null : contentView.findViewById(id);
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        return wheel;
    }

    /** Wheel values min..max shown as text[i] (or the number plus label when text is null). */
    protected static void setRange(NumberPicker wheel, int min, int max, String[] text, String label) {
        int value = wheel.getValue();
        wheel.setDisplayedValues(null);
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        if (text == null) {
            text = new String[max - min + 1];
            for (int i = 0; i < text.length; i++) text[i] = (min + i) + (label == null ? "" : label);
        }
        wheel.setDisplayedValues(text);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }

    public void setTitleText(String text) {
        View tvTitle = findByName("tvTitle");
        if (tvTitle instanceof TextView) ((TextView) tvTitle).setText(text);
    }

    private ViewGroup decorView() {
        if (options.decorView != null) return options.decorView;
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return ((Activity) c).findViewById(android.R.id.content);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        if (!isShowing()) decorView().addView(rootView, new ViewGroup.LayoutParams(-1, -1));
    }

    public void dismiss() {
        if (!isShowing()) return;
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        if (onDismissListener != null) onDismissListener.onDismiss(this);
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }
}
