/*
 * Stacks three full-size views and switches among them by visibility. setViews adds them once and
 * starts on the content view. show makes the given view VISIBLE and the other two GONE. The text
 * and image setters write into the empty and error layouts and return this for chaining.
 * StateManager builds the layout and calls its package-private methods.
 */
package cn.galdetix.statemanager;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the content and the empty and error views; exactly one of them is visible.
 * Texts and pictures go to tv_state_empty / iv_state_empty / tv_state_error of the state layouts.
 */
public class StateLayout extends FrameLayout {
    private View contentView;
    private View emptyView;
    private View errorView;

    public StateLayout(Context context) {
        super(context);
    }

    /**
     * Must be called once before show or any getter, since the three fields are null until then.
     */
    void setViews(View contentView, View emptyView, View errorView) {
        this.contentView = contentView;
        this.emptyView = emptyView;
        this.errorView = errorView;
        // The add order sets the drawing order, with the error view over the empty view over the
        // content, though only one is visible at a time.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show(contentView);
    }

    void show(View view) {
        // Passing a view that is none of the three makes all of them GONE.
        contentView.setVisibility(view == contentView ? VISIBLE : GONE);
        emptyView.setVisibility(view == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(view == errorView ? VISIBLE : GONE);
    }

    View getContentView() {
        return contentView;
    }

    View getEmptyView() {
        return emptyView;
    }

    View getErrorView() {
        return errorView;
    }

    public StateLayout setEmptyImage(@DrawableRes int resId) {
        // A layout without this id is skipped silently, so a custom layout set through
        // StateManager.Builder.setEmptyView need not contain it.
        ImageView iv = emptyView.findViewById(R.id.iv_state_empty);
        if (iv != null) iv.setImageResource(resId);
        return this;
    }

    public StateLayout setEmptyText(String text) {
        TextView tv = emptyView.findViewById(R.id.tv_state_empty);
        if (tv != null) tv.setText(text);
        return this;
    }

    public StateLayout setErrorText(String text) {
        TextView tv = errorView.findViewById(R.id.tv_state_error);
        if (tv != null) tv.setText(text);
        return this;
    }
}
