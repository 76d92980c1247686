// Stand-in for Fragmentation's ISupportFragment (library not served by any registry).
package me.yokeyword.fragmentation;

import android.os.Bundle;

/** A screen that SupportActivity can start, pop and hand results to. */
public interface ISupportFragment {
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1; // same as Activity.RESULT_OK

    void onSupportVisible();

    void onSupportInvisible();

    boolean onBackPressedSupport();

    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
