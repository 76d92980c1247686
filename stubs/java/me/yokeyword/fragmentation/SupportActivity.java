// Stand-in for Fragmentation's SupportActivity (library not served by any registry).
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Holds the screens in one container: a started fragment is added on top and the one below is hidden;
 * pop removes the top and shows the one below. Back press goes to the top fragment first.
 */
public class SupportActivity extends AppCompatActivity {
    private static final String KEY_CONTAINER = "fragmentation_container";
    private int mContainerId;
    private final ArrayList<SupportFragment> mStack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) { // rebuild the stack from the restored fragments
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER);
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof SupportFragment && f.getId() == mContainerId) mStack.add((SupportFragment) f);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER, mContainerId);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mContainerId = containerId;
        push((SupportFragment) toFragment);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    /** SINGLETASK (and SINGLETOP on the top one) pops back to an instance of the same class in the stack. */
    public void start(ISupportFragment toFragment, int launchMode) {
        SupportFragment old = findFragment(((SupportFragment) toFragment).getClass());
        if (old != null && (launchMode == ISupportFragment.SINGLETASK
                || (launchMode == ISupportFragment.SINGLETOP && old == getTopFragment()))) {
            popTo(old.getClass(), false);
            return;
        }
        push((SupportFragment) toFragment);
    }

    /** The result set with setFragmentResult goes to the current top fragment when the new one pops. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragment to = (SupportFragment) toFragment;
        to.mResultTarget = getTopFragment();
        to.mRequestCode = requestCode;
        push(to);
    }

    void startWithPop(SupportFragment from, ISupportFragment toFragment) {
        SupportFragment to = (SupportFragment) toFragment;
        mStack.remove(from);
        mStack.add(to);
        getSupportFragmentManager().beginTransaction().remove(from)
                .add(mContainerId, to, to.getClass().getName()).commitAllowingStateLoss();
    }

    private void push(SupportFragment to) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SupportFragment top = getTopFragment();
        ft.add(mContainerId, to, to.getClass().getName());
        if (top != null) ft.hide(top);
        ft.commitAllowingStateLoss();
        mStack.add(to);
    }

    /** Removes the top fragment; the root is never popped (the activity finishes instead). */
    public void pop() {
        if (mStack.size() <= 1) {
            finish();
            return;
        }
        popAbove(mStack.size() - 2);
    }

    /** Removes every fragment above the last instance of {@code cls} (and that one too if includeTarget). */
    public void popTo(Class<?> cls, boolean includeTarget) {
        int i = mStack.size() - 1;
        while (i >= 0 && mStack.get(i).getClass() != cls) i--;
        if (i >= 0) popAbove(includeTarget ? i - 1 : i);
    }

    // removes the fragments above index i, shows the new top and hands results to the fragments that asked
    private void popAbove(int i) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ArrayList<SupportFragment> removed = new ArrayList<>();
        while (mStack.size() - 1 > i) {
            SupportFragment f = mStack.remove(mStack.size() - 1);
            ft.remove(f);
            removed.add(f);
        }
        SupportFragment top = getTopFragment();
        if (top != null) ft.show(top);
        ft.commitAllowingStateLoss();
        for (SupportFragment f : removed) {
            if (f.mResultTarget != null && f.mResultTarget.isAdded()) {
                f.mResultTarget.onFragmentResult(f.mRequestCode, f.mResultCode, f.mResultData);
            }
        }
    }

    public SupportFragment getTopFragment() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> cls) {
        for (int i = mStack.size() - 1; i >= 0; i--) if (mStack.get(i).getClass() == cls) return (T) mStack.get(i);
        return null;
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.dispatchBackPressed()) return;
        onBackPressedSupport();
    }

    /** Called when no fragment took the back press: pops, or finishes at the root. */
    public void onBackPressedSupport() {
        pop();
    }
}
