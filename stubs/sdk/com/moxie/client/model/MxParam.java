// Stand-in for the Moxie data-import SDK, which can't be had here: the parameters of an import task.
package com.moxie.client.model;

public class MxParam {
    private String userId;
    private String apiKey;
    private String function;
    private String themeColor;
    private String agreementUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    @Override
    public String toString() {
        return "MxParam{userId=" + userId + ", apiKey=" + apiKey + ", function=" + function
                + ", themeColor=" + themeColor + ", agreementUrl=" + agreementUrl + "}";
    }
}
