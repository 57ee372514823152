/*
 * Shows the renewal terms of one borrow order and pays the renewal by one of two routes. Every
 * network reply arrives on mHandler under a what code. onCreate posts 1, which requests
 * renewal_init, and reply 2 fills the views. The renew_liji button sends renewal: reply 3 opens
 * RenewWebActivity, and reply 5 opens the returned pay_data URI and remembers pay_id. When the
 * screen starts again holding a pay_id, onStart posts 6, the status query answers on 7, and a paid
 * status opens RenewOkActivity with the fee values kept from reply 2.
 */
package com.altebex.rongran;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RenewActivity extends BaseActivity {
    /**
     * Both come from the launching intent and are sent unchanged with the renewal_init and renewal
     * requests; they are null if the extras are absent.
     */
    String borrowId;
    String day;
    /**
     * Payment route chosen by the two checkboxes: "1" for renew_lian, "2" for renew_zfb. It starts
     * at "2", so renew_liji sends the alipay request until renew_lian is clicked.
     */
    String zf="2";
    String fee;
    @BindView(R.id.renew_zhinajin)
    ImageView renewZhinajin;
    @BindView(R.id.renew_lian)
    CheckBox renewLian;
    @BindView(R.id.renew_zfb)
    CheckBox renewZfb;
    @BindView(R.id.renew_liji)
    Button renewLiji;
    @BindView(R.id.renew_yf)
    TextView renewYf;
    /**
     * This instance's handler; HttpView posts its results here under the "what" code it was given.
     */
    public  Handler mHandler ;// 声明一个Handler对象
    @BindView(R.id.renew_bj)
    TextView renewBj;
    @BindView(R.id.renew_ts)
    TextView renewTs;
    @BindView(R.id.renew_sq)
    TextView renewSq;
    @BindView(R.id.renew_hk)
    TextView renewHk;
    @BindView(R.id.renew_sxf)
    TextView renewSxf;
    @BindView(R.id.renew_znj)
    TextView renewZnj;
    /**
     * pay_id from the case 5 reply, polled by case 6. late_fee, like fee, is set only by case 2
     * and passed on by case 7.
     */
    String payid;
    String late_fee;
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        ButterKnife.bind(this);
        Intent intent= getIntent();
         borrowId= intent.getStringExtra("id_borrow_order");
         day= intent.getStringExtra("id_borrow_day");
        // Handler() binds to the looper of the thread that creates it, here the main thread, so
        // every case can touch views directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                HttpView client;
                switch (msg.what) {
                    // 888 carries a text message in obj that is shown as is; 404 shows a fixed
                    // network error.
                    case 888:
                        String data = (String) msg.obj;
                        ToastUtils.showShort(RenewActivity.this, data);
                        break;
                    case 404:
                        ToastUtils.showShort(RenewActivity.this, "请求失败,网络异常");
                        break;
                    case 1:
                        List<NameValuePair> array = new ArrayList<>();
                        array.add(new BasicNameValuePair("borrow_id", borrowId));
                        array.add(new BasicNameValuePair("days", day));
                        // The reply is posted back to this same handler with what 2.
                        client = new HttpView(RenewActivity.this, mHandler, "borrow/renewal_init?", array, 2);
                        client.getHttp();
                        break;
                    case 2:
                        try {
                            // A missing key makes getString throw, which stops filling at that
                            // point: views set before it keep their new text, and the exception is
                            // only printed.
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                           String borrow_amount= tJson.getString("borrow_amount");
                            renewBj.setText(borrow_amount+"元");
                            String borrow_days= tJson.getString("borrow_days");
                            renewTs.setText(borrow_days+"天");
                            fee= tJson.getString("fee");
                            renewSxf.setText(fee+"元");
                            String borrow_time= tJson.getString("borrow_time");
                            renewSq.setText(borrow_time);
                            String end_time= tJson.getString("end_time");
                            renewHk.setText(end_time);
                            String pay_amount= tJson.getString("pay_amount");
                            renewYf.setText(pay_amount);
                            late_fee= tJson.getString("late_fee");
                            String late_days=tJson.getString("late_days");
                            // The match is on the exact string "0", which shows the no-late-fee
                            // text in #8B6E11. Otherwise, late_fee "30" with late_days "2" shows
                            // 30元(已逾期2天） in #D44238.
                            if (late_days.equals("0")){
                                renewZnj.setText("无逾期，暂无产生滞纳金");
                                renewZnj.setTextColor(Color.parseColor("#8B6E11"));
                            }else{
                                renewZnj.setText(late_fee+"元(已逾期"+late_days+"天）");
                                renewZnj.setTextColor(Color.parseColor("#D44238"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3://续期
                        try {
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                            // pay_data goes to RenewWebActivity under the borrow_amount_zong
                            // extra. No pay_id is kept, so onStart never polls the status for this
                            // route.
                            String content4Pay = tJson.getString("pay_data");
                                Intent intent=new Intent(RenewActivity.this,RenewWebActivity.class);
                                intent.putExtra("borrow_amount_zong",content4Pay);
                                startActivity(intent);

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 5://支付宝
                        try {
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                            String content4Pay = tJson.getString("pay_data");
                            // Stored before leaving so onStart can poll this payment when the user
                            // comes back.
                            payid=tJson.getString("pay_id");
                            // pay_data must be a URI string. ACTION_VIEW lets the system pick the
                            // app that opens it, and startActivity throws
                            // ActivityNotFoundException if no app can.
                            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(content4Pay));
                            startActivity(in);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 6://还款状态
                        List<NameValuePair> array6 = new ArrayList<>();
                        array6.add(new BasicNameValuePair("pay_id",payid));
                        client = new HttpView(RenewActivity.this, mHandler, "borrow/get_payment_status?", array6, 7);
                        client.getHttp();
                        break;
                    case 7:
                        try {
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                            String status= tJson.getString("status");
                            // Any other status keeps payid, so the next onStart queries the same
                            // payment again.
                            if (status.equals("haspaid")){
                                // 已支付：不再查询这笔支付
                                payid=null;
                                Intent intent=new Intent(RenewActivity.this,RenewOkActivity.class);
                                intent.putExtra("renew_fee",fee);
                                intent.putExtra("renew_late_fee",late_fee);
                                startActivity(intent);
                            }else{
                                ToastUtils.showShort(RenewActivity.this,"还款失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        // Posted rather than handled inline, so the first request starts after onCreate returns.
        mHandler.sendEmptyMessage(1);

        // Records page 16 with StatService, opening and closing the page at once.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this,"16");
        StatService.onPageEnd(this,"16");
    }
    @Override
    protected void onStart() {
        // payid is set only after a case 5 reply and cleared once it is paid, so the status is
        // checked only when returning from an unpaid alipay payment, not on the first start.
        if (payid!=null&&!"".equals(payid)){
            mHandler.sendEmptyMessage(6);
        }
        super.onStart();
    }


    /**
     * Has the public View-argument signature that a layout's android:onClick attribute requires;
     * it only closes this screen.
     */
    public void goback(View view){
        finish();
    }
    @OnClick({R.id.renew_zhinajin, R.id.renew_zfb, R.id.renew_lian, R.id.renew_liji})
    public void onViewClicked(View view) {
        HttpView client;
        switch (view.getId()) {
            case R.id.renew_zhinajin:
                Intent intent=new Intent(this,WebViewActivity.class);
                intent.putExtra("web_id","1");
                startActivity(intent);
                break;
            case R.id.renew_zfb:
                // The two cases keep the checkboxes exclusive by hand. Clicking an already checked
                // box leaves it checked, because setChecked(true) runs after the click has toggled
                // it.
                zf="2";
                renewLian.setChecked(false);
                renewZfb.setChecked(true);
                break;
            case R.id.renew_lian:
                zf="1";
                renewLian.setChecked(true);
                renewZfb.setChecked(false);
                break;
            case R.id.renew_liji:
                // A zf other than "1" or "2" sends nothing. Both branches send the same borrow_id
                // and days, and differ only in pay_type and in the reply code, 3 or 5, that picks
                // the handler case.
                if (zf.equals("1")){

                    List<NameValuePair> array1 = new ArrayList<>();
                    array1.add(new BasicNameValuePair("borrow_id", borrowId));
                    array1.add(new BasicNameValuePair("days", day));
                    array1.add(new BasicNameValuePair("pay_type", "yemadai"));
                    client = new HttpView(this, mHandler, "borrow/renewal?", array1, 3);
                    client.getHttp();
                }else if (zf.equals("2")){
                    List<NameValuePair> array1 = new ArrayList<>();
                    array1.add(new BasicNameValuePair("borrow_id", borrowId));
                    array1.add(new BasicNameValuePair("days", day));
                    array1.add(new BasicNameValuePair("pay_type", "alipay"));
                    client = new HttpView(this, mHandler, "borrow/renewal?", array1, 5);
                    client.getHttp();
                }

                break;
        }
    }
}
