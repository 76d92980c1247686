// Stand-in for Android-PickerView's CustomListener (library not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the root of the custom layout given to setLayoutRes, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
