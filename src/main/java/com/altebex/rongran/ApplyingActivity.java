/*
 * Confirmation screen whose 确定 button sends the "com.andly.bro" broadcast and then finishes
 * itself. The back button finishes only this screen and sends no broadcast.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.mobstat.StatService;

/**
 * 借款申请已提交。
 */
public class ApplyingActivity extends Activity {

    Button applyingQd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applying);
        applyingQd = findViewById(R.id.applying_qd);
        applyingQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the borrow flow's BaseActivity screens, then this one.
                Intent intent = new Intent();
                intent.setAction("com.andly.bro");
                sendBroadcast(intent);
                finish();
            }
        });

        // As on the other screens, the page is reported as opened and closed right away in
        // onCreate.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "25");
        StatService.onPageEnd(this, "25");
    }

    public void goback(View view) {
        finish();
    }
}
