/*
 * Like LoginUserModel, but the account sits under the key result.
 */
package com.elrovik.greenspeed.model.login;

public class WxLoginUserModel {
    private GreenCurrentDevModel result;

    public GreenCurrentDevModel getResult() {
        return result;
    }
}
