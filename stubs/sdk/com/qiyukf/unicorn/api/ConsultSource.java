// Stand-in for the Qiyu (Unicorn) support-chat SDK, which can't be had here: where a chat was opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String sourceUri;
    public String sourceTitle;
    public String custom;
    public long groupId;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }

    @Override
    public String toString() {
        return "ConsultSource{uri=" + sourceUri + ", title=" + sourceTitle + ", custom=" + custom + ", groupId=" + groupId + "}";
    }
}
