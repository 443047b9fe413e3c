/*
 * Runs a bottom-navigation shell that swaps a home page and a settings page inside one container.
 * Each page fragment is created and added the first time it is needed, then kept in a field and
 * only hidden or shown after that. Every tab switch uses a new transaction that first hides all
 * created pages, then shows the chosen one.
 */
package com.elrovik.greenspeed.views.main;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import lib.common.core.base.ui.fragment.BaseFragment;
import lib.common.core.event.SettingTabEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.views.home.HomeFragment;
import com.elrovik.greenspeed.views.setting.SettingFragment;

import org.greenrobot.eventbus.EventBus;

public class MainFragment extends BaseFragment {
    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;

    private Unbinder unbinder;

    private FragmentTransaction transaction;

    private HomeFragment homeFragment;
    private SettingFragment settingFragment;

    /**
     * Pages not created yet are skipped, which lets callers hide everything without tracking which
     * tabs were opened.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        unbinder = ButterKnife.bind(this, view);

        // The first transaction puts the home page on screen; if homeFragment is already set, as
        // when the view is rebuilt while this instance lives on, it is shown rather than added a
        // second time.
        transaction = getFragmentManager().beginTransaction();

        if (transaction != null) {
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
                transaction.add(R.id.FramePage, homeFragment);
            } else {
                transaction.show(homeFragment);
            }
            transaction.commit();
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            // A fresh transaction is needed for each tap, because a committed transaction can't be
            // committed again.
            transaction = getFragmentManager().beginTransaction();

            hideFragments(transaction);
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    if (homeFragment == null) {
                        homeFragment = HomeFragment.newInstance();
                        transaction.add(R.id.FramePage, homeFragment);
                    } else {
                        transaction.show(homeFragment);
                    }
                    break;
                case R.id.navigation_mine:
                    if (settingFragment == null) {
                        settingFragment = SettingFragment.newInstance();
                        transaction.add(R.id.FramePage, settingFragment);
                    } else {
                        transaction.show(settingFragment);
                    }
                    // The event is posted on every selection of the settings tab, not only the
                    // first.
                    EventBus.getDefault().post(new SettingTabEvent());
                    break;
                default:
                    // Unknown items return false without committing, so the open transaction is
                    // dropped and the bottom bar does not mark the item as selected.
                    return false;
            }

            transaction.commit();
            return true;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if initViews never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
