/*
 * Assigns AppListItem's icon, name and go-fast views from the given view by id, each as a required
 * view of the stated type. unbind nulls all three fields and drops the target.
 */
package com.elrovik.greenspeed.views.applist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrovik.greenspeed.R;

public class AppListItem_ViewBinding<T extends AppListItem> implements Unbinder {
    protected T target;

    /**
     * The target's fields are package-visible, so this class can assign them directly from the
     * same package.
     */
    public AppListItem_ViewBinding(T target, View source) {
        this.target = target;

        target.ivGameLogo = Utils.findRequiredViewAsType(source, R.id.iv_game_logo, "field 'ivGameLogo'", ImageView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvGoFast = Utils.findRequiredViewAsType(source, R.id.tv_go_fast, "field 'tvGoFast'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The guard makes unbind one-shot: a second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivGameLogo = null;
        target.tvGameName = null;
        target.tvGoFast = null;

        this.target = null;
    }
}
