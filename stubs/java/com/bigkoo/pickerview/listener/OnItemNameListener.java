// Stand-in for Android-PickerView's OnItemNameListener (library not served by any registry).
package com.bigkoo.pickerview.listener;

/** Text shown on the wheel for one list item. */
public interface OnItemNameListener {
    String getName(Object item);
}
