package com.dorvivio.android.font.glad.scripted.adapters;

/**
 * One of the maker's other apps, as an entry of the feed: name, thumbnail URL and store URL.
 */
public class AppInfo {
    private String appName;
    private String appThumbURL;
    private String appPlayURL;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppThumbURL() {
        return appThumbURL;
    }

    public void setAppThumbURL(String appThumbURL) {
        this.appThumbURL = appThumbURL;
    }

    public String getAppPlayURL() {
        return appPlayURL;
    }

    public void setAppPlayURL(String appPlayURL) {
        this.appPlayURL = appPlayURL;
    }
}
