package com.altebex.rongran;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Base of the borrowing screens: each closes itself when "com.andly.bro" is broadcast (sent by
 * RenewOkActivity when the renewal is done, and by ApplyingActivity and AuthenticatingActivity
 * when their 确定 is pressed).
 */
public class BaseActivity extends Activity {
    /**
     * One receiver per instance, so a single broadcast closes every open subclass screen.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy; the two must stay paired, since unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(finishReceiver, new IntentFilter("com.andly.bro"));
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, while the activity is still valid.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
