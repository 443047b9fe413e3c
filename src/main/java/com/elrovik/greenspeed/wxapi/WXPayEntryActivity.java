/*
 * Receives the answer the WeChat SDK sends back through this activity's intent. onCreate hands the
 * intent to the shared IWXAPI, whose handleIntent dispatches the answer to onResp. Only a pay
 * answer with ERR_OK posts WeChatPayResultEvent, and every answer closes the activity.
 */
package com.elrovik.greenspeed.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.elrovik.greenspeed.application.GreenSpeedApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import lib.common.core.event.WeChatPayResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns its pay answer here; a paid order is announced with WeChatPayResultEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GreenSpeedApplication.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or failed payment, or an answer of another type, posts nothing, so screens
        // waiting for the event stay open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WeChatPayResultEvent());
        }
        finish();
    }
}
