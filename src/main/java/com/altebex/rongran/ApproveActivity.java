/*
 * Shows the state of three checks (real-name, bank card and Alipay) and routes a tap on each to
 * the matching screen. onCreate, and every onRestart, sends message 1 to mHandler, which issues
 * the three status requests; showStatus turns each reply into a label and colour. The real-name
 * and bank-card statuses are kept in smStatus and yhkStatus. onClick reads them to choose between
 * the submission screen and the status screen, so a tap before a reply has been parsed sees null.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.utils.HttpView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证中心：实名、银行卡、支付宝三项的状态，点击进入各自的页面。
 */
public class ApproveActivity extends Activity implements View.OnClickListener {

    /**
     * Created in onCreate before the first message is sent; onRestart relies on it being set by
     * then.
     */
    public Handler mHandler;
    TextView approveSmZt;
    TextView approveYhkZt;
    TextView approveZfbZt;
    /**
     * Last status read from the 实名 reply: null until that reply is parsed, or when the reply could
     * not be parsed.
     */
    String smStatus;
    /**
     * The same for the bank-card reply, deciding between BankCardActivity and BankCardOkActivity.
     */
    String yhkStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        approveSmZt = findViewById(R.id.approve_sm_zt);
        approveYhkZt = findViewById(R.id.approve_yhk_zt);
        approveZfbZt = findViewById(R.id.approve_zfb_zt);
        findViewById(R.id.approve_sm).setOnClickListener(this);
        findViewById(R.id.approve_yhk).setOnClickListener(this);
        findViewById(R.id.approve_zfb).setOnClickListener(this);

        // 1 sends the three status requests; their replies come back as 2 (实名), 3 (银行卡), 4 (支付宝).
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        List<NameValuePair> array = new ArrayList<>();
                        // Each request gets its own fresh, empty parameter list.
                        new HttpView(ApproveActivity.this, mHandler, "verify/identity_info?", array, 2).getHttp();
                        List<NameValuePair> array1 = new ArrayList<>();
                        new HttpView(ApproveActivity.this, mHandler, "verify/bankcard_info?", array1, 3).getHttp();
                        List<NameValuePair> array2 = new ArrayList<>();
                        new HttpView(ApproveActivity.this, mHandler, "verify/zhima_info?", array2, 4).getHttp();
                        break;
                    case 2:
                        smStatus = showStatus(msg.obj, approveSmZt);
                        break;
                    case 3:
                        yhkStatus = showStatus(msg.obj, approveYhkZt);
                        break;
                    case 4:
                        // The Alipay status is shown but not kept, because its tap opens
                        // TaoBaoActivity whatever the status.
                        showStatus(msg.obj, approveZfbZt);
                        break;
                    case 404:
                        Toast.makeText(ApproveActivity.this, "请求失败,网络异常", Toast.LENGTH_LONG).show();
                        break;
                    case 888:
                        String data = (String) msg.obj;
                        Toast.makeText(ApproveActivity.this, data, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        };
        mHandler.sendEmptyMessage(1);

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "10");
        StatService.onPageEnd(this, "10");
    }

    /**
     * Shows the reply's status in the words of the status screens and returns it (null when the
     * reply has no status).
     */
    private String showStatus(Object obj, TextView tv) {
        try {
            // A reply that is not JSON, or has no "status" key, throws JSONException, leaves the
            // label untouched and returns null. A null obj becomes the text "null", which also
            // fails to parse.
            String status = new JSONObject(String.valueOf(obj)).getString("status");
            if (status.equals("none")) {
                tv.setText("未认证");
                tv.setTextColor(Color.parseColor("#8B6E11"));
            } else if (status.equals("waiting")) {
                tv.setText("认证中");
                tv.setTextColor(Color.parseColor("#04AE29"));
            } else if (status.equals("yes")) {
                tv.setText("已认证");
                tv.setTextColor(Color.parseColor("#04AE29"));
            } else if (status.equals("no")) {
                tv.setText("认证失败");
                tv.setTextColor(Color.parseColor("#D44238"));
            } else if (status.equals("never")) {
                tv.setText("审核不通过");
                tv.setTextColor(Color.parseColor("#D44238"));
            }
            return status;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onRestart() {
        // Coming back to this screen re-requests all three statuses, so the labels and the stored
        // statuses are refreshed before the next tap.
        mHandler.sendEmptyMessage(1);
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == R.id.approve_sm) {
            // "none" and "no" go to the submission; anything else, an unknown (null) status included,
            // to the status screen.
            if ("none".equals(smStatus) || "no".equals(smStatus)) {
                intent = new Intent(this, ManualCertificationActivity.class);
            } else {
                intent = new Intent(this, AutonymActivity.class);
            }
            intent.putExtra("authenticating_id", "实名认证");
        } else if (v.getId() == R.id.approve_yhk) {
            if ("none".equals(yhkStatus) || "no".equals(yhkStatus)) {
                intent = new Intent(this, BankCardActivity.class);
            } else {
                intent = new Intent(this, BankCardOkActivity.class);
            }
            intent.putExtra("authenticating_id", "银行卡认证");
        } else {
            // Any click other than the real-name and bank-card rows, which here means the Alipay
            // row, lands in this branch.
            intent = new Intent(this, TaoBaoActivity.class);
            intent.putExtra("authenticating_id", "支付宝认证");
        }
        startActivity(intent);
    }

    public void goback(View view) {
        finish();
    }
}
