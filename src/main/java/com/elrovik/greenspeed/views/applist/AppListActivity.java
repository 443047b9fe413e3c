/*
 * Hosts the game list screen: newIntent builds an explicit intent to open it, and onCreate places
 * one AppListFragment in the shared container layout.
 */
package com.elrovik.greenspeed.views.applist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.base.ui.activity.BaseActivity;

public class AppListActivity extends BaseActivity {
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, AppListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        ButterKnife.bind(this);

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, AppListFragment.newInstance());
        }
    }
}
