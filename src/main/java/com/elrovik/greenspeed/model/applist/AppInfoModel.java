/*
 * Mutable holder for one installed app: the icon and display name to show and the package name
 * that PackageManager identifies it by; fields stay null until set.
 */
package com.elrovik.greenspeed.model.applist;

import android.graphics.drawable.Drawable;

public class AppInfoModel {
    private Drawable appLogo;
    private String appName;
    private String packageName;

    public Drawable getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(Drawable appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
