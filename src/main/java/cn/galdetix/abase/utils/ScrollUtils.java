package cn.galdetix.abase.utils;

import android.widget.EditText;

/**
 * Scroll helpers.
 */
public class ScrollUtils {

    // true when the text of the EditText is taller than its visible area
    public static boolean canVerticalScroll(EditText editText) {
        if (editText.getLayout() == null) return false;
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);
    }
}
