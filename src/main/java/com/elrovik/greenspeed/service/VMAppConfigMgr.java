/*
 * Keeps app settings as a string map. loadCachedConfig restores the map from JSON stored under
 * "kAppCfgKey". downloadAppConfig fetches key=value text from the server, parses it into a new map
 * and stores that map again. A successful download also copies a few entries, and the reported
 * country, into their own KvStore keys. The singleton loads the cached map once when it is first
 * created, so a fresh process starts from the last download, and refreshConfig only starts a new
 * download.
 */
package com.elrovik.greenspeed.service;

import android.text.TextUtils;

import lib.common.core.base.storage.KvStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.alibaba.fastjson.JSON;
import com.elrovik.greenspeed.base.rpcservice.RpcCallBack;
import com.elrovik.greenspeed.base.rpcservice.RpcClient;
import com.elrovik.greenspeed.base.utils.LogUtil;
import com.elrovik.greenspeed.model.config.ConfigModel;

import java.util.HashMap;
import java.util.Map;

 public class VMAppConfigMgr
   {
     /**
      * Replaced, never edited in place, by parseAppConfig and loadCachedConfig. It starts empty
      * when nothing is cached.
      */
     private Map<String, String> appConfigMap;
     private static volatile VMAppConfigMgr instance = null;

     public static VMAppConfigMgr getInstance()
     {
         if (instance == null) {
           synchronized (VMAppConfigMgr.class) {
             if (instance == null) {
                // The cached config is loaded inside the lock, once, before the instance is
                // published.
                VMAppConfigMgr created = new VMAppConfigMgr();
                created.loadCachedConfig();
                instance = created;
             }

           }
         }

         return instance;
    }


     /**
      * Parses one "key=value" per line, with all whitespace removed, and skips empty lines and
      * lines starting with "#". Lines without "=" are dropped. Only the first "=" splits, so
      * "a=b=c" gives key "a" and value "b=c". A later duplicate key overwrites an earlier one, and
      * the whole map is replaced, not merged.
      */
     private void parseAppConfig(String cfgString)
     {
         String[] entries = cfgString.split("\n");
         Map<String, String> cfgEntries = new HashMap<>();
         for (String entry : entries) {
             entry = entry.replaceAll("\\s+", "");
             if (entry.startsWith("#")) {
                 continue;
             }

             if (entry.length() == 0) {
                 continue;
             }

             int splitor = entry.indexOf("=");
             if (splitor != -1) {
                 cfgEntries.put(entry.substring(0, splitor), entry.substring(splitor + 1));
             }
         }
         this.appConfigMap = cfgEntries;
       }

     public void downloadAppConfig()
     {
         // Failures are only logged, and the map and the stored keys keep their previous values.
         RpcClient.getInstance().request("speedapi/getconfig", null, new RpcCallBack()
         {
           public void onFail(int errCode, String errMsg)
           {
               LogUtil.log("downAppConfig onFail ：", errCode + errMsg);
           }

           public void onSuccess(byte[] data)
           {
               String jsonNode = new String(data);
               LogUtil.log("downAppConfig onSuccess ：", jsonNode);
               if (TextUtils.isEmpty(jsonNode)) {
                   return;
               }

               Gson jsonMapper = new Gson();
               ConfigModel configModel = jsonMapper.fromJson(jsonNode, ConfigModel.class);

               if (configModel != null) {
                   String cfg = configModel.getAppConfig();
                   // The map is replaced before storing, so the JSON written next is the newly
                   // parsed map.
                   parseAppConfig(cfg);

                   // Written with fastjson here and read back with Gson in loadCachedConfig, both
                   // times as a plain string-to-string map.
                   KvStore.getInstance().putString("kAppCfgKey", JSON.toJSONString(appConfigMap));
                   String country = configModel.getCountry();
                   if ((!TextUtils.isEmpty(country)) && (country.length() > 0)) {
                       KvStore.getInstance().putString("kIpRegion", configModel.getCountry());
                   }

                    // These keys copy single entries out of the map, and an entry absent from the
                    // text is passed on as null.
                    KvStore.getInstance().putString("kApiProxyServers", appConfigMap.get("kApiProxyServers"));
                   try {
                       KvStore.getInstance().putInt("kTxRegMobileFirst", Integer.valueOf(appConfigMap.get("kTxRegMobileFirst")));
                   } catch (NumberFormatException e) {
                       // A missing or non-numeric value keeps the stored one.
                   }
                    KvStore.getInstance().putString("kGameList", appConfigMap.get("kGameList"));
               }
           }
         });
       }

     /**
      * Resets the map to empty first, so an empty cache leaves no earlier entries behind.
      */
     public void loadCachedConfig()
     {
         appConfigMap = new HashMap<>();
         String cfg = KvStore.getInstance().getString("kAppCfgKey", "");
         if (!TextUtils.isEmpty(cfg))
             appConfigMap = new Gson().fromJson(cfg, new TypeToken<Map<String, String>>() { }.getType());
       }

     /**
      * Does not reload the cache; the map changes only when the download succeeds.
      */
     public void refreshConfig()
     {
         downloadAppConfig();
       }
   }
