package com.elrovik.greenspeed.shared;

import com.google.gson.Gson;

import lib.common.core.base.storage.KvStore;

/**
 * Keeps the held user in KvStore as JSON. getUser gives a fresh copy, or null until a user is
 * saved; changes to it count once they are passed to saveUser.
 */
public class LoginedUserHolder {
    private static final LoginedUserHolder instance = new LoginedUserHolder();

    public static LoginedUserHolder getInstance() {
        return instance;
    }

    public LoginedUserModel getUser() {
        return new Gson().fromJson(KvStore.getInstance().getString("kLoginedUser", null), LoginedUserModel.class);
    }

    public void saveUser(LoginedUserModel user) {
        KvStore.getInstance().putString("kLoginedUser", new Gson().toJson(user));
    }
}
