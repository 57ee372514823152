/*
 * Result screen chosen by the "authenticating_id" extra. Each known value sets the title and
 * message text, and a missing or unknown value leaves the layout's own texts. The 确定 button sends
 * the "com.andly.bro" broadcast before finishing, and page statistics are reported once in
 * onCreate.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

/**
 * 提交结果：实名资料已提交（"1"）、还款成功（"5"）、支付宝授权已提交（"6"）。
 */
public class AuthenticatingActivity extends Activity {

    TextView authenticatingTitle;
    TextView authenticatingText;
    Button authenticatingQd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticating);
        authenticatingTitle = findViewById(R.id.authenticating_title);
        authenticatingText = findViewById(R.id.authenticating_text);
        authenticatingQd = findViewById(R.id.authenticating_qd);

        // getStringExtra returns null when the extra is missing. The constant-first equals calls
        // below then just return false instead of throwing.
        String id = getIntent().getStringExtra("authenticating_id");
        if ("1".equals(id)) {
            authenticatingTitle.setText("实名认证");
            authenticatingText.setText("资料已提交，正在审核中");
        } else if ("5".equals(id)) {
            authenticatingTitle.setText("还款");
            authenticatingText.setText("还款成功");
        } else if ("6".equals(id)) {
            authenticatingTitle.setText("支付宝认证");
            authenticatingText.setText("支付宝授权已提交，正在认证中");
        }

        authenticatingQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the flow's BaseActivity screens, then this one.
                Intent intent = new Intent();
                intent.setAction("com.andly.bro");
                sendBroadcast(intent);
                finish();
            }
        });

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "19");
        StatService.onPageEnd(this, "19");
    }

    /**
     * The back button finishes only this screen, without the broadcast, so any BaseActivity
     * screens under it stay open.
     */
    public void goback(View view) {
        finish();
    }
}
