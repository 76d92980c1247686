/*
 * Wraps a content view so it can switch to an empty or error screen. The Builder collects the
 * layouts, text, picture and click listeners. build() swaps a StateLayout into the content's slot
 * in its parent and fills it. The StateManager it returns only forwards showContent, showEmpty and
 * showError to that layout. If the content has no parent yet, the StateLayout is built but not
 * placed, and the caller must add getStateLayout() itself.
 */
package cn.galdetix.statemanager;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Switches a content view between content, empty and error states. build() puts a StateLayout
 * in the content's place; when the content sits in a PtrFrameLayout (which only lays out the
 * child it found when inflated), the PtrFrameLayout's place is taken instead.
 */
public class StateManager {
    /**
     * Every show method reads this layout's three views, so it must come from build(), which has
     * already called setViews.
     */
    private final StateLayout stateLayout;

    private StateManager(StateLayout stateLayout) {
        this.stateLayout = stateLayout;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public void showContent() {
        stateLayout.show(stateLayout.getContentView());
    }

    public void showEmpty() {
        stateLayout.show(stateLayout.getEmptyView());
    }

    public void showError() {
        stateLayout.show(stateLayout.getErrorView());
    }

    public StateLayout getStateLayout() {
        return stateLayout;
    }

    // binds views of the empty and error layouts, right when they are built
    public interface OnConvertListener {
        /**
         * Called once at the end of build, after the default text, picture and click listeners are
         * applied, so whatever it sets overrides them.
         */
        void convert(ViewHolder holder, StateLayout stateLayout);
    }

    public static class Builder {
        private final Context context;
        private View content;
        @LayoutRes
        private int emptyLayoutId = R.layout.layout_state_empty;
        @LayoutRes
        private int errorLayoutId = R.layout.layout_state_error;
        private String emptyText;
        @DrawableRes
        private int emptyImage;
        private View.OnClickListener emptyListener;
        private View.OnClickListener errorListener;
        private OnConvertListener convertListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(View content) {
            this.content = content;
            return this;
        }

        public Builder setEmptyView(@LayoutRes int layoutId) {
            this.emptyLayoutId = layoutId;
            return this;
        }

        public Builder setErrorView(@LayoutRes int layoutId) {
            this.errorLayoutId = layoutId;
            return this;
        }

        public Builder setEmptyText(String text) {
            this.emptyText = text;
            return this;
        }

        public Builder setEmptyImage(@DrawableRes int resId) {
            this.emptyImage = resId;
            return this;
        }

        public Builder setEmptyOnClickListener(View.OnClickListener listener) {
            this.emptyListener = listener;
            return this;
        }

        public Builder setErrorOnClickListener(View.OnClickListener listener) {
            this.errorListener = listener;
            return this;
        }

        public Builder setConvertListener(OnConvertListener listener) {
            this.convertListener = listener;
            return this;
        }

        public StateManager build() {
            // When content sits directly in a PtrFrameLayout, the whole pull-to-refresh frame
            // becomes the StateLayout's content view, with the content still inside it.
            View target = content.getParent() instanceof PtrFrameLayout ? (View) content.getParent() : content;
            ViewGroup parent = (ViewGroup) target.getParent();
            StateLayout stateLayout = new StateLayout(context);
            if (parent != null) {
                // The index and layout params are read before removal so the StateLayout takes the
                // same position and size; a target at index 1 of a LinearLayout is replaced at
                // index 1 with the same params.
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                // The target must leave its parent before setViews adds it to the StateLayout,
                // because a view can have only one parent.
                parent.removeViewAt(index);
                parent.addView(stateLayout, index, lp);
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            // The StateLayout is passed as root without attaching, so the layouts' root attributes
            // are parsed; setViews then adds them with MATCH_PARENT params of its own.
            View emptyView = inflater.inflate(emptyLayoutId, stateLayout, false);
            View errorView = inflater.inflate(errorLayoutId, stateLayout, false);
            stateLayout.setViews(target, emptyView, errorView);
            if (emptyText != null) stateLayout.setEmptyText(emptyText);
            if (emptyImage != 0) stateLayout.setEmptyImage(emptyImage);
            // The listeners sit on the root of each inflated layout, so a tap anywhere on the
            // empty or error screen reaches them; either may be null.
            emptyView.setOnClickListener(emptyListener);
            errorView.setOnClickListener(errorListener);
            if (convertListener != null) {
                // The holder searches the whole StateLayout, and the content view is its first
                // child; an id used both in the content and in a state layout resolves to the
                // content's view.
                convertListener.convert(new ViewHolder(stateLayout), stateLayout);
            }
            return new StateManager(stateLayout);
        }
    }
}
