/*
 * Envelope whose user field holds a LoginedUserModel, the type LoginedUserHolder saves.
 */
package com.elrovik.greenspeed.model.user;

import com.elrovik.greenspeed.shared.LoginedUserModel;

public class UserServiceModel {
    private LoginedUserModel user;

    public LoginedUserModel getUser() {
        return user;
    }
}
