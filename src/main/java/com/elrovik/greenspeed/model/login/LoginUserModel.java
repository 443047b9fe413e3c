/*
 * Envelope holding one GreenCurrentDevModel under the key user, null when absent.
 */
package com.elrovik.greenspeed.model.login;

public class LoginUserModel {
    private GreenCurrentDevModel user;

    public GreenCurrentDevModel getUser() {
        return user;
    }
}
