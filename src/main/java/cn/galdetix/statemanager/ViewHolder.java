/*
 * Finds views by id under one root view. getView casts to whatever type the caller assigns, so a
 * wrong type fails with ClassCastException. setOnClickListener needs the id to exist and returns
 * this for chaining.
 */
package cn.galdetix.statemanager;

import android.support.annotation.IdRes;
import android.view.View;

/**
 * Finds views of the state layouts for a StateManager convert listener.
 */
public class ViewHolder {
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        return (T) convertView.findViewById(viewId);
    }

    public ViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
