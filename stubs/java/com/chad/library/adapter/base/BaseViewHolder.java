// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder (library not served by any registry).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** Row holder with cached view lookups and chainable setters; child clicks go to the adapter's listeners. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        ((TextView) getView(viewId)).setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** visible true = VISIBLE, false = GONE */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    // data position of this row (headers excluded)
    private int dataPosition() {
        return getLayoutPosition() - adapter.getHeaderLayoutCount();
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        // A view id that is not found in the row leads to a NullPointerException on the next line
        // here, whereas the library skips the listener for such a view.
        View view = getView(viewId);
        view.setClickable(true);
        view.setOnClickListener(v -> {
            if (adapter.getOnItemChildClickListener() != null)
                adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, dataPosition());
        });
        return this;
    }

    public BaseViewHolder addOnLongClickListener(int viewId) {
        View view = getView(viewId);
        view.setLongClickable(true);
        view.setOnLongClickListener(v -> adapter.getOnItemChildLongClickListener() != null
                && adapter.getOnItemChildLongClickListener().onItemChildLongClick(adapter, v, dataPosition()));
        return this;
    }
}
