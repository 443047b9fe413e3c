/*
 * Connects AppListFragment's RecyclerView field to a layout and disconnects it. The constructor
 * looks up rv_app_list as a required RecyclerView. unbind nulls the field and drops the target, so
 * a second unbind throws IllegalStateException.
 */
package com.elrovik.greenspeed.views.applist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrovik.greenspeed.R;

public class AppListFragment_ViewBinding<T extends AppListFragment> implements Unbinder {
    protected T target;

    public AppListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvAppList = Utils.findRequiredViewAsType(source, R.id.rv_app_list, "field 'rvAppList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvAppList = null;

        this.target = null;
    }
}
