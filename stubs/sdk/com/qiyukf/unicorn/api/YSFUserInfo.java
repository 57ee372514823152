// Stand-in for the Qiyu (Unicorn) support-chat SDK, which can't be had here: the user info handed to it.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
