// Stand-in for the Getui push SDK (2.x): what every push message carries.
package com.igexin.sdk.message;

public class GTMessage {
    private final String appid;
    private final String clientId;
    private final String pkgName;

    public GTMessage(String appid, String clientId, String pkgName) {
        this.appid = appid;
        this.clientId = clientId;
        this.pkgName = pkgName;
    }

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPkgName() {
        return pkgName;
    }
}
