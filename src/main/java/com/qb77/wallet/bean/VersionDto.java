/*
 * Read-only version string and download url, plus a boxed Integer needUpdate that stays null when
 * absent, so unboxing it directly can throw NullPointerException.
 */
package com.qb77.wallet.bean;

/**
 * The latest app version the server offers.
 */
public class VersionDto {
    private String appVersion;
    private Integer needUpdate;
    private String downloadUrl;

    public String getAppVersion() {
        return appVersion;
    }

    public Integer getNeedUpdate() {
        return needUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
