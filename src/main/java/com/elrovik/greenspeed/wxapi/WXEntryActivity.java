/*
 * onCreate hands its launching intent to the shared IWXAPI, which dispatches to onReq or onResp;
 * onResp starts a signup only for an accepted auth and finishes the activity in every case.
 */
package com.elrovik.greenspeed.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.elrovik.greenspeed.application.GreenSpeedApplication;
import com.elrovik.greenspeed.base.rpcservice.LoginCallBack;
import com.elrovik.greenspeed.base.utils.ToastUtils;
import com.elrovik.greenspeed.service.GreenSpeedBizService;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import lib.common.core.base.storage.KvStore;
import lib.common.core.event.PaySuccessEvent;
import lib.common.core.event.SettingTabEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns its login answer here; an accepted auth signs up with its code.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWxApi must already be set, or this throws.
        GreenSpeedApplication.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied auth and any other response type skip signup and just finish, with
        // no message.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            GreenSpeedBizService.getInstance().signupByWeChat(((SendAuth.Resp) resp).code, new LoginCallBack() {
                @Override
                public void onFail() {
                    // runOnUiThread lets the toast show whichever thread the callback comes on.
                    runOnUiThread(() -> ToastUtils.show(getApplicationContext(), "登录失败"));
                }

                @Override
                public void onSuccess() {
                    // The same as a mobile login's LoginCallback.
                    KvStore.getInstance().putInt("kMobileExist", 1);
                    // SettingTabEvent redraws the Mine tab; PaySuccessEvent also reaches its other
                    // subscribers.
                    EventBus.getDefault().post(new SettingTabEvent());
                    EventBus.getDefault().post(new PaySuccessEvent());
                }
            });
        }
        // Runs right after the signup is started, without waiting for its answer.
        finish();
    }
}
