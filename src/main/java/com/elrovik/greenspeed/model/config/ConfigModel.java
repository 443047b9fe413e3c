package com.elrovik.greenspeed.model.config;

/**
 * appConfig holds "key=value" lines; country is the caller's region.
 */
public class ConfigModel {
    private String appConfig;
    private String country;

    public String getAppConfig() {
        return appConfig;
    }

    public String getCountry() {
        return country;
    }
}
