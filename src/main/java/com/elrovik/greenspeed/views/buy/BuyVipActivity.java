/*
 * Hosts the VIP purchase screen by placing a BuyVipFragment in the shared container on first
 * creation. On recreation the restored fragment is kept rather than added again.
 */
package com.elrovik.greenspeed.views.buy;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.base.ui.activity.BaseActivity;

public class BuyVipActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout);
        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, BuyVipFragment.newInstance());
        }
    }
}
