// Stand-in for the Moxie data-import SDK, which can't be had here: the running task as its callback sees it.
package com.moxie.client.manager;

public class MoxieContext {
    MoxieContext() {
    }

    /** Ends the running task. */
    public void finish() {
        MoxieSDK.getInstance().finish(this);
    }
}
