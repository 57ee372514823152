// Stand-in for the Moxie data-import SDK, which can't be had here: the app's callback for an import task's outcome.
package com.moxie.client.manager;

public abstract class MoxieCallBack {
    public abstract boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData);

    public boolean onError(MoxieContext moxieContext, int errorCode, Throwable throwable) {
        return false;
    }
}
