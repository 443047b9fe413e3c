/*
 * Client-side business calls for the speed service. Each async method posts a named endpoint
 * through RpcClient, decodes the JSON reply with Gson, updates shared state and then reports plain
 * success or failure to the caller's callback. Shared state lives in KvStore keys and in
 * LoginedUserHolder. loadServerLines writes the line config and its version, getServerLines and
 * getCurrentLine read them back, and saveCurrentLine stores the chosen line. The login-style calls
 * copy the returned account into the held user and mark whether the login was by mobile or WeChat.
 * The payment calls only hand decoded order data to their callbacks.
 */
package com.elrovik.greenspeed.service;

import android.text.TextUtils;

import lib.common.core.base.storage.KvStore;
import com.google.gson.Gson;

import com.elrovik.greenspeed.base.rpcservice.AliPayCallBack;
import com.elrovik.greenspeed.base.rpcservice.LoginCallBack;
import com.elrovik.greenspeed.base.rpcservice.RpcCallBack;
import com.elrovik.greenspeed.base.rpcservice.RpcCallback;
import com.elrovik.greenspeed.base.rpcservice.RpcClient;
import com.elrovik.greenspeed.base.rpcservice.WxPayCallBack;
import com.elrovik.greenspeed.base.utils.LogUtil;
import com.elrovik.greenspeed.model.login.GreenCurrentDevModel;
import com.elrovik.greenspeed.model.login.LoginUserModel;
import com.elrovik.greenspeed.model.login.WxLoginUserModel;
import com.elrovik.greenspeed.model.pay.ChargeConfigResultModel;
import com.elrovik.greenspeed.model.pay.ChargeProductModel;
import com.elrovik.greenspeed.model.pay.GetChargeConfigResponse;
import com.elrovik.greenspeed.model.pay.SignAliPayResultModel;
import com.elrovik.greenspeed.model.pay.wxpay.WxServerRspModel;
import com.elrovik.greenspeed.model.serverline.ServerLineCfg;
import com.elrovik.greenspeed.model.serverline.ServerLineModel;
import com.elrovik.greenspeed.model.serverline.SpeedServerLine;
import com.elrovik.greenspeed.model.user.UserServiceModel;
import com.elrovik.greenspeed.shared.LoginedUserHolder;
import com.elrovik.greenspeed.shared.LoginedUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GreenSpeedBizService {
    /**
     * Created lazily by getInstance. The class has no other field, so every method works only
     * through KvStore, LoginedUserHolder and RpcClient.
     */
    private static GreenSpeedBizService instance;

    public static GreenSpeedBizService getInstance() {
        if (instance == null) {
            synchronized (GreenSpeedBizService.class) {
                if (instance == null)
                    instance = new GreenSpeedBizService();

            }
        }
        return instance;
    }

    /**
     * Builds the line list from the config JSON that loadServerLines stored under
     * "kVMServerLineCfg". Only a missing or empty stored string falls back to the one built-in
     * line. A stored config whose list is null or empty gives an empty list, not the fallback.
     */
    public List<SpeedServerLine> getServerLines() {
        String cfgJson = KvStore.getInstance().getString("kVMServerLineCfg", "");
        List<SpeedServerLine> serverLines = new ArrayList<SpeedServerLine>();
        if (TextUtils.isEmpty(cfgJson) == false && cfgJson.length() > 0) {
            Gson mapper = new Gson();
            ServerLineCfg cfg = mapper.fromJson(cfgJson, ServerLineCfg.class);
            List<SpeedServerLine> lines = cfg.getLineCfg();
            if (lines != null && lines.size() > 0) {
                serverLines.addAll(lines);
            }
        } else {
            // With no downloaded config, getCurrentLine matches a saved line named "autoline", in
            // any letter case, against this entry.
            SpeedServerLine builtInLine = new SpeedServerLine();
            builtInLine.setLineName("autoline");
            List<String> details = new ArrayList<>();
            details.add("203.0.113.10:443");
            builtInLine.setHostArray(details);
            builtInLine.setShowName("Automatic optimal routing");
            builtInLine.setZhname("自动最优路由选择");
            builtInLine.setRegionCode("us");
            serverLines.add(builtInLine);
        }
        return serverLines;
    }

    /**
     * Sends the number as its decimal string and treats the reply like a login. A user with a
     * non-zero uid is copied into the held user and counts as success. Unlike the other login
     * calls, it does not write "kMobileOrWxLogin".
     */
    public void sendSmsCode(long mobile,final RpcCallback onTopCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", String.valueOf(mobile));
        RpcClient.getInstance().request("speedapi/SendSmsCode", params, new RpcCallBack() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.log("asyncSignupSendSmsCode onFail ：", errCode + errMsg);
                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] data) {
                String jsonNode = new String(data);
                LogUtil.log("asyncSignupSendSmsCode onSuccess ：", data.length + " bytes");
                Gson jsonMapper = new Gson();
                LoginUserModel userModel = jsonMapper.fromJson(jsonNode, LoginUserModel.class);
                if (userModel ==null){
                    onTopCallBack.onFail();
                    return;
                }
                GreenCurrentDevModel  currentDevModel = userModel.getUser();
                // A uid of 0 is taken as no account, so a decoded reply with no usable user still
                // fails.
                if (currentDevModel !=null && currentDevModel.getUid()!=0){
                    LoginedUserModel loginedUserModel = LoginedUserHolder.getInstance().getUser();
                    // The fields are copied onto the held user and saved. When no user is held,
                    // nothing is stored, yet the caller still gets onSuccess.
                    if (loginedUserModel !=null){
                        loginedUserModel.setUid(currentDevModel.getUid());
                        loginedUserModel.setToken(currentDevModel.getToken());
                        loginedUserModel.setVipType(currentDevModel.getVipType());
                        loginedUserModel.setVipExpire(currentDevModel.getVipExpire());
                        loginedUserModel.setDevKey(currentDevModel.getDevKey());
                        loginedUserModel.setMobile(currentDevModel.getMobile());
                        loginedUserModel.setWxopenid(currentDevModel.getWxopenid());
                        loginedUserModel.setNickname(currentDevModel.getNickname());
                        loginedUserModel.setHeadimgurl(currentDevModel.getHeadimgurl());
                        LoginedUserHolder.getInstance().saveUser(loginedUserModel);
                    }
                    onTopCallBack.onSuccess();
                }else {
                    onTopCallBack.onFail();
                }

            }
        });
    }


    /**
     * Replaces the stored user with the whole user the server returns, rather than copying fields
     * as the login calls do. The caller gets onSuccess whenever the request itself succeeds, even
     * if the reply has no user.
     */
    public void  getAccount(final RpcCallback onTopCallBack){

        RpcClient.getInstance().request("speedapi/getaccount", null, new RpcCallBack() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.log("asyncGetAccount onFail ：", errCode + errMsg);
                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] data) {
                String jsonNode = new String(data);
                LogUtil.log("asyncGetAccount onSuccess ：", data.length + " bytes");
                Gson mapper = new Gson();
                UserServiceModel userServiceModel = mapper.fromJson(jsonNode, UserServiceModel.class);
                if (userServiceModel != null) {
                    LoginedUserModel loginedUserModel = userServiceModel.getUser();
                    if (loginedUserModel != null) {
                        LoginedUserHolder.getInstance().saveUser(loginedUserModel);
                    }
                }
                onTopCallBack.onSuccess();
            }
        });
    }

    /**
     * Keeps the previously stored product list when the new one is null or empty; otherwise the
     * list is stored as JSON. The model itself must not be null, and loadChargeConfig checks this
     * before calling.
     */
    void saveChargeConfig(ChargeConfigResultModel chargeConfigModel) {
        List<ChargeProductModel> models = chargeConfigModel.getProductList();
        if (models != null && models.size() > 0) {
            KvStore.getInstance().putString("kVMyChargeConfigModel", new Gson().toJson(models));
        }
    }

    /**
     * A null line is ignored and leaves the previous choice in place. Otherwise the whole line,
     * hosts included, is stored as JSON, and getCurrentLine later refreshes it by lineName.
     */
    public void saveCurrentLine(SpeedServerLine line) {
        if (line !=null){
            Gson mapper = new Gson();
            String lineString = mapper.toJson(line);
            KvStore.getInstance().putString("kVMServerLineCurrentSelected", lineString);
        }


    }

    /**
     * Reports a page view along with the Android release and the device model. Both outcomes are
     * ignored, so the caller never learns whether it was sent.
     */
    public  void  logPage(String pageId){
        Map<String, String> params = new HashMap<>();
        params.put("pageId",pageId);
        params.put("osver",android.os.Build.VERSION.RELEASE);
        params.put("mobileType",android.os.Build.MODEL);
        RpcClient.getInstance().request("speedapi/logpage", params, new RpcCallBack() {
            @Override
            public void onFail(int errCode, String errMsg) {
            }
            @Override
            public void onSuccess(byte[] data) {
            }
        });
    }

    /**
     * Exchanges a WeChat code for an account. The account is read from the reply's result field,
     * not from a user field as in the mobile calls. It then gets the same uid rule and field copy
     * as sendSmsCode, and the login is marked "kWechatLogin".
     */
    public void signupByWeChat(String wxcode, final LoginCallBack onTopCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("wxcode", wxcode);
        RpcClient.getInstance().request("httpapi/wxlogin", params, new RpcCallBack() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.log("asyncSignupByWeChat onFail ：", errCode + errMsg);
                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] data) {
                String jsonNode = new String(data);
                Gson jsonMapper = new Gson();
                WxLoginUserModel rspModel = jsonMapper.fromJson(jsonNode, WxLoginUserModel.class);
                if (rspModel == null) {
                    onTopCallBack.onFail();
                    return;
                }
                GreenCurrentDevModel  userModel = rspModel.getResult();
                if (userModel !=  null && userModel.getUid() != 0) {
                    LoginedUserModel loginedUserModel = LoginedUserHolder.getInstance().getUser();
                    if (loginedUserModel != null) {
                        loginedUserModel.setUid(userModel.getUid());
                        loginedUserModel.setToken(userModel.getToken());
                        loginedUserModel.setVipType(userModel.getVipType());
                        loginedUserModel.setVipExpire(userModel.getVipExpire());
                        loginedUserModel.setDevKey(userModel.getDevKey());
                        loginedUserModel.setMobile(userModel.getMobile());
                        loginedUserModel.setWxopenid(userModel.getWxopenid());
                        loginedUserModel.setNickname(userModel.getNickname());
                        loginedUserModel.setHeadimgurl(userModel.getHeadimgurl());
                        LoginedUserHolder.getInstance().saveUser(loginedUserModel);
                        // Written only when a held user existed, so the login mark and the saved
                        // user change together.
                        KvStore.getInstance().putString("kMobileOrWxLogin", "kWechatLogin");
                    }
                    onTopCallBack.onSuccess();
                } else {
                    onTopCallBack.onFail();
                }
            }
        });

    }

    /**
     * Sends the token as "aytoken" and applies the same uid rule and field copy as sendSmsCode,
     * marking the login as "kMobileLogin".
     */
    public void signupMobByAliyun(String token, final RpcCallback onTopCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("aytoken", token);
        RpcClient.getInstance().request("speedapi/SignupMobByAliyun", params, new RpcCallBack() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.log("asyncSignupMobByAliyun onFail ：", errCode + errMsg);
                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] data) {
                String jsonNode = new String(data);
                LogUtil.log("asyncSignupMobByAliyun onSuccess ：", data.length + " bytes");
                Gson mapper = new Gson();
                LoginUserModel userModel = mapper.fromJson(jsonNode, LoginUserModel.class);
                if (userModel ==null){
                    onTopCallBack.onFail();
                    return;
                }
                 GreenCurrentDevModel  currentDevModel = userModel.getUser();
                if (currentDevModel !=null && currentDevModel.getUid()!=0){
                    LoginedUserModel loginedUserModel = LoginedUserHolder.getInstance().getUser();
                    if (loginedUserModel !=null){
                        loginedUserModel.setUid(currentDevModel.getUid());
                        loginedUserModel.setToken(currentDevModel.getToken());
                        loginedUserModel.setVipType(currentDevModel.getVipType());
                        loginedUserModel.setVipExpire(currentDevModel.getVipExpire());
                        loginedUserModel.setDevKey(currentDevModel.getDevKey());
                        loginedUserModel.setMobile(currentDevModel.getMobile());
                        loginedUserModel.setWxopenid(currentDevModel.getWxopenid());
                        loginedUserModel.setNickname(currentDevModel.getNickname());
                        loginedUserModel.setHeadimgurl(currentDevModel.getHeadimgurl());
                        LoginedUserHolder.getInstance().saveUser(loginedUserModel);
                        KvStore.getInstance().putString("kMobileOrWxLogin", "kMobileLogin");
                    }
                    onTopCallBack.onSuccess();
                }else {
                    onTopCallBack.onFail();
                }
            }
        });
    }


    /**
     * The full reply is logged, and its order info goes straight to the callback. A reply that
     * does not decode fails.
     */
    public void signAlipay(String uid, String productId, final AliPayCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("productId", productId);
        RpcClient.getInstance().request("httpapi/signAlipay", params, new RpcCallBack() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.log("asyncSignAlipay onFail ：", errCode + errMsg);
                callBack.onFail();
            }

            @Override
            public void onSuccess(byte[] data) {
                String jsonNode = new String(data);
                LogUtil.log("asyncSignAlipay onSuccess ：", jsonNode);
                Gson mapper = new Gson();
                SignAliPayResultModel signAliPayResultModel = mapper.fromJson(jsonNode, SignAliPayResultModel.class);
                if (signAliPayResultModel == null) {
                    callBack.onFail();
                    return;
                }
                callBack.onSuccess(signAliPayResultModel.getOrderInfo());
            }
        });
    }

    /**
     * Uses the same uid rule and login mark as signupMobByAliyun.
     */
    public void bindBySmsCode(String mobile, String smsCode,
                              final RpcCallback onTopCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smscode", smsCode);
        RpcClient.getInstance().request("speedapi/bindBySmsCode", params, new RpcCallBack() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.log("asyncBindBySmsCode onFail ：", errCode + errMsg);
                onTopCallBack.onFail();
            }

            @Override
            public void onSuccess(byte[] data) {
                String jsonNode = new String(data);
                LogUtil.log("asyncBindBySmsCode onSuccess ：", data.length + " bytes");
                Gson mapper = new Gson();
                LoginUserModel userModel = mapper.fromJson(jsonNode, LoginUserModel.class);
                if (userModel ==null){
                    onTopCallBack.onFail();
                    return;
                }
                GreenCurrentDevModel  currentDevModel = userModel.getUser();
                if (currentDevModel !=null && currentDevModel.getUid()!=0){
                    LoginedUserModel loginedUserModel = LoginedUserHolder.getInstance().getUser();
                    if (loginedUserModel !=null){
                        loginedUserModel.setUid(currentDevModel.getUid());
                        loginedUserModel.setToken(currentDevModel.getToken());
                        loginedUserModel.setVipType(currentDevModel.getVipType());
                        loginedUserModel.setVipExpire(currentDevModel.getVipExpire());
                        loginedUserModel.setDevKey(currentDevModel.getDevKey());
                        loginedUserModel.setMobile(currentDevModel.getMobile());
                        loginedUserModel.setWxopenid(currentDevModel.getWxopenid());
                        loginedUserModel.setNickname(currentDevModel.getNickname());
                        loginedUserModel.setHeadimgurl(currentDevModel.getHeadimgurl());
                        LoginedUserHolder.getInstance().saveUser(loginedUserModel);
                        KvStore.getInstance().putString("kMobileOrWxLogin", "kMobileLogin");
                    }
                    onTopCallBack.onSuccess();
                }else {
                    onTopCallBack.onFail();
                }

            }
        });
    }

    /**
     * Requests a prepay order for the product. A reply without the prepay part fails just like one
     * that does not decode. The full reply is logged only on success.
     */
    public void signWeChatPay(String uid, String productId, final WxPayCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("productId", productId);
        RpcClient.getInstance().request("httpapi/createorder", params, new RpcCallBack() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.log("asyncSignWeChatPay onFail ：", errCode + errMsg);
                callBack.onFail();
            }

            @Override
            public void onSuccess(byte[] data) {
                String jsonNode = new String(data);
                Gson mapper = new Gson();
                WxServerRspModel wxServerRspModel = mapper.fromJson(jsonNode, WxServerRspModel.class);
                if (wxServerRspModel ==null || wxServerRspModel.getWxPrepayRspModel() ==null){
                    LogUtil.logError("asyncSignWeChatPay onFail no data"," no data");
                    callBack.onFail();
                    return;
                }
                LogUtil.log("asyncSignWeChatPay onSuccess ：", jsonNode);
                callBack.onSuccess(wxServerRspModel.getWxPrepayRspModel());
            }
        });
    }

    /**
     * 获取商品列表
     */
    public List<ChargeProductModel> getChargeProducts(){
        // Returns the same three products on every call, built in code; it reads neither the
        // network nor the list that loadChargeConfig stores. Each call builds new objects, so
        // callers may change them freely.
        List<ChargeProductModel> chargeProductModels = new ArrayList<>();
        ChargeProductModel oneYear = new ChargeProductModel();
        oneYear.setProduct_id("androidoneyear");
        oneYear.setDuration(12);
        oneYear.setRmbprice(24600);
        oneYear.setOrig_price(60000);
        ChargeProductModel threeMonths = new ChargeProductModel();
        threeMonths.setProduct_id("androidthreemon");
        threeMonths.setDuration(3);
        threeMonths.setRmbprice(10000);
        threeMonths.setOrig_price(15000);
        ChargeProductModel oneMonth = new ChargeProductModel();
        oneMonth.setProduct_id("androidonemon");
        oneMonth.setDuration(1);
        oneMonth.setRmbprice(4500);
        oneMonth.setOrig_price(6000);
        // The returned order is the duration 12 product first, then 3, then 1.
        chargeProductModels.add(oneYear);
        chargeProductModels.add(threeMonths);
        chargeProductModels.add(oneMonth);
        return  chargeProductModels;
    }

    /**
     * Fetches the charge config and stores its product list through saveChargeConfig. The caller
     * gets onSuccess whenever the request succeeds, even when the reply has no config and nothing
     * is stored.
     */
    public void loadChargeConfig(final RpcCallback onTopCallBack) {
        RpcClient.getInstance().request("httpapi/getchargeconfig", null, new RpcCallBack() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.log("asyncLoadChargeConfig onFail ：", errCode + errMsg);
                onTopCallBack.onFail();
            }
            @Override
            public void onSuccess(byte[] data) {
                String jsonNode = new String(data);
                LogUtil.log("asyncLoadChargeConfig onSuccess ：", jsonNode);
                Gson mapper = new Gson();
                GetChargeConfigResponse chargeConfigResponse = mapper.fromJson(jsonNode, GetChargeConfigResponse.class);
                if (chargeConfigResponse != null && chargeConfigResponse.getCfg() != null) {
                    saveChargeConfig(chargeConfigResponse.getCfg());
                }
                onTopCallBack.onSuccess();
            }
        });
    }

    /**
     * Returns null only when no line has been saved. Otherwise a saved line named "AutoLine"
     * matches a list entry "autoline", and that list entry is returned in place of the saved copy.
     * The saved copy comes back only when no list entry shares its name.
     */
    public SpeedServerLine getCurrentLine() {
        String lineJson = KvStore.getInstance().getString("kVMServerLineCurrentSelected", "");
        if (TextUtils.isEmpty(lineJson) == false) {
            Gson mapper = new Gson();
            SpeedServerLine currentLine = mapper.fromJson(lineJson, SpeedServerLine.class);
            // 按 lineName 从最新的线路列表中找出当前线路，防止保存的当前线路与新列表中的 ip 不一致。
            List<SpeedServerLine> fromResolver = getServerLines();
            String currentLineIdentifier = currentLine.getLineName();
            for (int i = 0; i < fromResolver.size(); ++i) {
                SpeedServerLine curr = fromResolver.get(i);
                if (curr.getLineName().compareToIgnoreCase(currentLineIdentifier) == 0) {
                    return curr;
                }
            }
            return currentLine;

        }
        return null;
    }


        /**
         * Asks the server for lines newer than the stored version, which is 0 when none is stored.
         * The config is rewritten only when the versions differ. For example, with 0 stored and 5
         * returned, version 5 and the config JSON are saved, and the next call sends 5.
         */
        public void loadServerLines(final RpcCallback onTopCallBack) {
        final int localVersion = KvStore.getInstance().getInt("kVMServerLineCfgVer", 0);
        Map<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(localVersion));
        RpcClient.getInstance().request("speedapi/getserverlines", params, new RpcCallBack() {
            @Override
            public void onSuccess(byte[] body) {
                String jsonNode = new String(body);
                LogUtil.log("asyncLoadServerLines onSuccess ：", jsonNode);
                Gson mapper = new Gson();
                ServerLineModel serverLineModel = mapper.fromJson(jsonNode, ServerLineModel.class);

                if (serverLineModel != null) {
                    ServerLineCfg cfg = serverLineModel.getCfg();
                    if (cfg != null) {
                        List<SpeedServerLine> lines = cfg.getLineCfg();
                        if (lines != null && lines.size() > 0) {
                            for(int i=0; i< lines.size(); ++i){
                                SpeedServerLine line = lines.get(i);
                                // On every successful reply, whatever its version, the first line
                                // with region "auto" is saved as current, and the break skips any
                                // later ones.
                                if("auto".equals(line.getRegionCode())){
                                    // This overwrites any line saved earlier through
                                    // saveCurrentLine.
                                    GreenSpeedBizService.getInstance().saveCurrentLine(line);
                                    break;
                                }
                            }
                        }
                        int remoteVersion = cfg.getVersion();
                        // The check is for inequality, not order, so a lower remote version also
                        // replaces the stored config.
                        if (remoteVersion != localVersion) {
                            KvStore.getInstance().putInt("kVMServerLineCfgVer", remoteVersion);
                            // The whole cfg is stored, version included, which is the shape
                            // getServerLines parses back.
                            KvStore.getInstance().putString("kVMServerLineCfg", new Gson().toJson(cfg));
                        }
                    }
                }
                // Reached after any successful request, even when the reply decodes to nothing.
                onTopCallBack.onSuccess();
            }

            @Override
            public void onFail(int errCode, String error) {
                LogUtil.log("asyncLoadServerLines onFail ：", errCode + error);
                onTopCallBack.onFail();
            }
        });


    }
            /**
             * Starts a line load with empty callbacks and returns the list that getServerLines
             * reads from the store as soon as request returns. The load's outcome is never
             * reported to the caller.
             */
            public List<SpeedServerLine> refreshServerLines() {
                getInstance().loadServerLines(new RpcCallback() {
                    @Override
                    public void onFail() {

                    }
                    @Override
                    public void onSuccess() {

                    }
                });
                return getServerLines();
            }
    }
