// Stand-in for the Qiyu (Unicorn) support-chat SDK, which can't be had here: it keeps and logs the user info and the chat it would open, for a run or test to read.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static final String TAG = "Unicorn";

    public static YSFUserInfo userInfo;
    public static String openedTitle;
    public static ConsultSource openedSource;

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
        Log.d(TAG, "setUserInfo userId=" + info.userId + " data=" + info.data);
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openedTitle = title;
        openedSource = source;
        Log.d(TAG, "openServiceActivity " + title + " " + source);
    }
}
