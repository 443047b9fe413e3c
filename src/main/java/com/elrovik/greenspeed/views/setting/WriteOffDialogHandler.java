/*
 * Confirming clears the login flag and the chosen game in KvStore, keeps the stored user, redraws
 * the owning fragment and posts PaySuccessEvent for every subscriber; cancelling only closes the
 * dialog.
 */
package com.elrovik.greenspeed.views.setting;

import android.app.Dialog;

import lib.common.core.base.storage.KvStore;

import com.elrovik.greenspeed.base.utils.LoginOutDialog;

import org.greenrobot.eventbus.EventBus;

import lib.common.core.event.PaySuccessEvent;

class WriteOffDialogHandler implements LoginOutDialog.LoginOutListener {
    final SettingFragment fragment;

    WriteOffDialogHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onLogout(Dialog dialog) {
        KvStore.getInstance().putInt("kMobileExist", 0);
        KvStore.getInstance().putString("AllowedPackageName", null);
        // After the writes, since refreshUserView reads kMobileExist.
        this.fragment.refreshUserView();
        EventBus.getDefault().post(new PaySuccessEvent());
        dialog.dismiss();
    }
}
