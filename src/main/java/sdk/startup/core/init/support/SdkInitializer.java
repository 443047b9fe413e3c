package sdk.startup.core.init.support;

import android.content.Context;

import com.elrovik.greenspeed.base.rpcservice.RpcCallback;
import com.elrovik.greenspeed.service.GreenSpeedBizService;
import com.elrovik.greenspeed.service.VMAppConfigMgr;

/**
 * Start-up work that waits for the privacy consent: fetches the app config (the game picker's
 * keywords come from it) and the account that the login and purchase calls use.
 */
public class SdkInitializer {
    public static void init(Context context) {
        VMAppConfigMgr.getInstance().refreshConfig();
        GreenSpeedBizService.getInstance().getAccount(new RpcCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
