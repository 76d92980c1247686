// Stand-in for Fragmentation's SupportFragment (library not served by any registry).
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/** A screen of SupportActivity: start/pop/results, back press and onSupportVisible/onSupportInvisible. */
public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;
    SupportFragment mResultTarget;
    int mRequestCode;
    int mResultCode = RESULT_CANCELED;
    Bundle mResultData;
    private boolean mSupportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    private SupportActivity host() {
        return (SupportActivity) _mActivity;
    }

    public void start(ISupportFragment toFragment) {
        host().start(toFragment);
    }

    /** The result comes back to this fragment's onFragmentResult. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        host().startForResult(toFragment, requestCode);
        ((SupportFragment) toFragment).mResultTarget = this;
    }

    /** Starts toFragment in place of this one. */
    public void startWithPop(ISupportFragment toFragment) {
        host().startWithPop(this, toFragment);
    }

    public void pop() {
        host().pop();
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** The shown child screens get the back press first. */
    boolean dispatchBackPressed() {
        if (isAdded()) {
            for (Fragment c : getChildFragmentManager().getFragments()) {
                if (c instanceof SupportFragment && !c.isHidden() && ((SupportFragment) c).dispatchBackPressed()) return true;
            }
        }
        return onBackPressedSupport();
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    // visible = resumed, not hidden, and the parent screen (if any) visible
    @Override
    public void onResume() {
        super.onResume();
        Fragment p = getParentFragment();
        if (!isHidden() && (!(p instanceof SupportFragment) || ((SupportFragment) p).mSupportVisible)) dispatchSupportVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Fragment p = getParentFragment();
        if (isResumed() && (!(p instanceof SupportFragment) || ((SupportFragment) p).mSupportVisible)) dispatchSupportVisible(!hidden);
    }

    private void dispatchSupportVisible(boolean visible) {
        if (mSupportVisible == visible) return;
        mSupportVisible = visible;
        if (visible) onSupportVisible();
        else onSupportInvisible();
        for (Fragment c : getChildFragmentManager().getFragments()) {
            if (c instanceof SupportFragment && !c.isHidden() && c.isResumed()) ((SupportFragment) c).dispatchSupportVisible(visible);
        }
    }

    /** Child screens (tabs): all added to containerId, only showPosition shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment show, ISupportFragment hide) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().show((Fragment) show);
        // A null hide only shows here, whereas Fragmentation then hides every other fragment of
        // the child manager.
        if (hide != null && hide != show) ft.hide((Fragment) hide);
        ft.commitAllowingStateLoss();
    }
}
