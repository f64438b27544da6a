/*
 * Holds the access token, open id and refresh token from that answer, and exposes them through
 * getters only.
 */
package base;

/**
 * WeChat's answer to an access-token request.
 */
public class WeChatToken {
    private String access_token;
    private String openid;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
