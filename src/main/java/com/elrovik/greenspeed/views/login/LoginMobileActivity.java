/*
 * Hosts LoginMobileFragment in a single container, adding it only on a fresh start.
 */
package com.elrovik.greenspeed.views.login;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.base.ui.activity.BaseActivity;

public class LoginMobileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout);
        ButterKnife.bind(this);

        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, LoginMobileFragment.newInstance());
        }

    }

}
