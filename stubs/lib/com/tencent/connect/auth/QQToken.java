// Stand-in for the Tencent QQ SDK's QQToken (sign-in SDK, not served by Maven Central): the
// session that Tencent.setAccessToken/setOpenId fill.
package com.tencent.connect.auth;

public class QQToken {

    String accessToken;
    long expiresAt;
    String openId;

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expiresAt;
    }
}
