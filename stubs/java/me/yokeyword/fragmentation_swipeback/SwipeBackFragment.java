// Stand-in for Fragmentation's SwipeBackFragment (library not served by any registry): no swipe gesture.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {
    /** Returns the view unchanged; the screen is left with the back arrow / back key. */
    public View attachToSwipeBack(View view) {
        return view;
    }
}
