/*
 * Hosts the main fragment and puts a privacy-policy dialog in front of the app. onCreate adds
 * MainFragment only on a fresh start, so a restored instance keeps the fragment the system
 * recreated. onResume compares an in-memory agree counter with the stored one to decide whether to
 * build the dialog. onActivityResult turns the result of request 1 into a login success or cancel
 * event on the EventBus.
 */
package com.elrovik.greenspeed.views.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import lib.common.core.base.storage.KvStore;
import lib.common.core.event.LoginCancelEvent;
import lib.common.core.event.LoginSuccessEvent;
import lib.common.core.event.PrivacyAgreedEvent;

import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.base.ui.activity.BaseActivity;
import com.elrovik.greenspeed.base.utils.PolicyDialog;
import com.elrovik.greenspeed.service.GreenSpeedBizService;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    /**
     * privacyDialogCount limits showing to the first build of the dialog in this instance;
     * privacyAgreeCount counts agreements made in this instance and starts at 0.
     */
    private int privacyDialogCount = 0;
    private int privacyAgreeCount = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new LoginSuccessEvent());
            } else {
                EventBus.getDefault().post(new LoginCancelEvent());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);

        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, MainFragment.newInstance());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        int agreeCount = KvStore.getInstance().getInt("agreePrivacy", 0);

        // Example: with nothing stored, 0 >= 0 builds and shows the dialog. After agreeing, 1 is
        // stored, so the next resume builds it again (1 >= 1), but privacyDialogCount is already 1
        // and it is not shown. A new instance that reads a stored 1 skips it, since 0 >= 1 is
        // false.
        if (privacyAgreeCount >= agreeCount) {
            Dialog dialog = new PolicyDialog(this, getResources().getString(R.string.greenspeed_policy_title), new PolicyDialog.PolicyListener() {
                @Override
                public void onCancel(Dialog d) {
                    GreenSpeedBizService.getInstance().logPage("kCancelPrivacy");
                    d.dismiss();
                    // Declining ends the whole process, not just this activity.
                    System.exit(0);
                }

                @Override
                public void onSubmit(Dialog d) {
                    privacyAgreeCount += 1;
                    KvStore.getInstance().putInt("agreePrivacy", privacyAgreeCount);
                    EventBus.getDefault().post(new PrivacyAgreedEvent());
                    d.dismiss();
                }
            });
            if (privacyDialogCount == 0) {
                dialog.show();
            }
            privacyDialogCount += 1;
        }
    }
}
