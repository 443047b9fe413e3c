package com.elrovik.greenspeed.views.setting;

import android.app.Dialog;

import lib.core.app.base.storage.KvStore;

import com.elrovik.greenspeed.base.utils.LoginOutDialog;

import org.greenrobot.eventbus.EventBus;

import lib.core.app.event.PaySuccessEvent;

class LogoutDialogHandler implements LoginOutDialog.LoginOutListener {
    final SettingFragment fragment;

    LogoutDialogHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onLogout(Dialog dialog) {
        KvStore.getInstance().put("kMobileExist", 0);
        KvStore.getInstance().put("AllowedPackageName", null);
        this.fragment.refreshUserView();
        EventBus.getDefault().post(new PaySuccessEvent());
        dialog.dismiss();
    }
}
