// Stand-in for the Moxie data-import SDK, which can't be had here: start keeps the task as the running one; whoever plays the service (a test or a run) delivers its outcome through getCallBack().
package com.moxie.client.manager;

import android.app.Activity;
import android.util.Log;

import com.moxie.client.model.MxParam;

public class MoxieSDK {
    private static final MoxieSDK instance = new MoxieSDK();

    private Activity activity;
    private MxParam param;
    private MoxieCallBack callBack;
    private MoxieContext context;

    public static MoxieSDK getInstance() {
        return instance;
    }

    public void start(Activity activity, MxParam param, MoxieCallBack callBack) {
        this.activity = activity;
        this.param = param;
        this.callBack = callBack;
        this.context = new MoxieContext();
        Log.d("MoxieSDK", "start " + param);
    }

    /** Ends the running task; called through MoxieContext.finish(). */
    void finish(MoxieContext moxieContext) {
        if (moxieContext == context) {
            activity = null;
            param = null;
            callBack = null;
            context = null;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public MxParam getParam() {
        return param;
    }

    public MoxieCallBack getCallBack() {
        return callBack;
    }

    /** The context to hand to the callback; null when no task runs. */
    public MoxieContext getMoxieContext() {
        return context;
    }
}
