/*
 * Shows a loan's repayment breakdown and starts repayment by one of two pay types. All network
 * replies come back through one Handler, keyed by message code. onCreate posts code 1, which
 * requests borrow/repay_init for borrowId and names code 2, whose case fills the amount labels.
 * The pay button sends borrow/repay with a pay_type chosen by zf. Code 3 opens RenewWebActivity
 * with the reply's pay_data, and code 5 stores pay_id and opens pay_data as a URI. While a pay_id
 * is stored, each restart posts code 6 to query the payment status, and code 7 either moves to
 * AuthenticatingActivity or shows a failure toast.
 */
package com.altebex.rongran;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

public class RefundActivity extends BaseActivity {
    private int pay_type_flag = 0;
    /**
     * Selected pay type: "1" sends yemadai and "2" sends alipay. It starts at "2", so submitting
     * without tapping either box uses alipay.
     */
    String zf = "2";
    /**
     * Holds the "id_borrow_order" extra, the order id. It is sent as borrow_id on every request.
     */
    String borrowId;
    /**
     * Set from the pay_id in the alipay reply (case 5). onRestart polls the payment status only
     * while this holds a non-empty value.
     */
    String payid;
    @BindView(R.id.refund_zhinajin)
    ImageView refundZhinajin;
    @BindView(R.id.refund_lian)
    CheckBox refundLian;
    @BindView(R.id.refund_zfb)
    CheckBox refundZfb;
    @BindView(R.id.refund_liji)
    Button refundLiji;

    @BindView(R.id.refund_ze)
    TextView refundZe;
    @BindView(R.id.refund_bj)
    TextView refundBj;
    @BindView(R.id.refund_sxf)
    TextView refundSxf;
    @BindView(R.id.refund_znj)
    TextView refundZnj;
    /**
     * This instance's handler, so HttpView can post results back to it.
     */
    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        ButterKnife.bind(this);
        borrowId = getIntent().getStringExtra("id_borrow_order");
        // Handler() binds to the looper of the thread running onCreate, the main thread. That is
        // why handleMessage can set view text directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //还款初始化
                    case 1:
                        List<NameValuePair> array = new ArrayList<NameValuePair>();
                        array.add(new BasicNameValuePair("borrow_id", borrowId));
                        // The last argument, 2, is the code of the case below that parses the
                        // repayment breakdown.
                        HttpView client = new HttpView(RefundActivity.this, mHandler, "borrow/repay_init?", array, 2);
                        client.getHttp();
                        break;
                    case 2:
                        //还款明细
                        try {
                            // getString throws JSONException when a key is absent. A reply missing
                            // one field stops filling at that point, and the labels already set
                            // keep their new text.
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                            String borrow_amount = tJson.getString("borrow_amount");
                            refundBj.setText(borrow_amount);
                            String pay_amount = tJson.getString("pay_amount");
                            refundZe.setText(pay_amount);
                            String service_fee = tJson.getString("service_fee");
                            refundSxf.setText(service_fee + "元");
                            String late_fee = tJson.getString("late_fee");
                            String late_days = tJson.getString("late_days");
                            String late_fee_sub = tJson.getString("late_fee_sub");

                            // late_days is compared as text. Only exactly "0" shows the no-overdue
                            // message in a fixed color. Any other value renders the fee as two
                            // colored HTML spans.
                            if (late_days.equals("0")){
                                refundZnj.setText("无逾期，暂无产生滞纳金");
                                refundZnj.setTextColor(Color.parseColor("#8B6E11"));
                            }else {
                                // For example, late_fee "30" and late_days "3" give red text
                                // 30元(已逾期3天） followed by late_fee_sub in green.
                                String qq = "<font color='#D44238'>"+late_fee+"元(已逾期"+late_days+"天）</font><font color='#04AE29'>"+late_fee_sub+"</font>";
                                refundZnj.setText(Html.fromHtml(qq));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        //易码代和APP小接口
                        try {
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                            // Reply to the yemadai request: the pay_data string is handed to
                            // RenewWebActivity under the extra "borrow_amount_zong".
                            String content4Pay = tJson.getString("pay_data");
                            Intent intent = new Intent(RefundActivity.this, RenewWebActivity.class);
                            intent.putExtra("borrow_amount_zong", content4Pay);
                            startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 404:
                        ToastUtils.showShort(RefundActivity.this, "请求失败,网络异常");
                        break;

                    case 888:
                        String data = (String) msg.obj;
                        ToastUtils.showShort(RefundActivity.this, data);
                        break;

                    //支付宝
                    case 5:
                        try {
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                            String content4Pay = tJson.getString("pay_data");
                            // Stored before leaving for the payment app, so the restart on return
                            // can poll this payment.
                            payid = tJson.getString("pay_id");
                            // pay_data is opened as a URI with ACTION_VIEW. startActivity throws
                            // ActivityNotFoundException if no installed app handles it.
                            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(content4Pay));
                            startActivity(in);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    //查询支付状态
                    case 6:
                        List<NameValuePair> arr = new ArrayList<NameValuePair>();
                        // Uses the pay_id saved by case 5.
                        arr.add(new BasicNameValuePair("pay_id", payid));
                        HttpView client1 = new HttpView(RefundActivity.this, mHandler, "borrow/get_payment_status?", arr, 7);
                        client1.getHttp();
                        break;

                    case 7:
                        try {
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                            String status = tJson.getString("status");
                            // Any status other than "haspaid" leaves payid set. The failure toast
                            // therefore repeats on each restart until the server reports haspaid.
                            if (status.equals("haspaid")){
                                // 已支付：不再查询这笔支付
                                payid = null;
                                Intent intent = new Intent(RefundActivity.this, AuthenticatingActivity.class);
                                intent.putExtra("authenticating_id","5");
                                startActivity(intent);
                            }else {
                                ToastUtils.showShort(RefundActivity.this, "还款失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        // Queued rather than run inline, so the init request goes out after onCreate returns and
        // the views are bound.
        mHandler.sendEmptyMessage(1);
        // Reports a page start and end for page "15" to Baidu statistics, one right after the
        // other.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this,"15");
        StatService.onPageEnd(this,"15");
    }

    @Override
    protected void onRestart() {
        // Polls only after an alipay request has returned a pay_id, on every later restart until
        // that payment is paid.
        if (payid != null && !"".equals(payid)){
            mHandler.sendEmptyMessage(6);
        }
        super.onRestart();
    }

    public void goback(View view) {
        finish();
    }

    @OnClick({R.id.refund_zhinajin, R.id.refund_lian, R.id.refund_zfb, R.id.refund_liji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.refund_zhinajin:
                //查看滞纳金详情 web
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_id", "1");
                startActivity(intent);
                break;
            case R.id.refund_lian:
                // Each tap sets zf and forces both boxes, so they act as one choice. Tapping the
                // already-checked box keeps it checked instead of toggling it off.
                zf = "1";
                refundLian.setChecked(true);
                refundZfb.setChecked(false);
                break;
            case R.id.refund_zfb:
                zf = "2";
                refundLian.setChecked(false);
                refundZfb.setChecked(true);
                break;
            case R.id.refund_liji:
                //提交还款 pay_type 为易码代联动支付  alipay支付宝支付
                if (zf.equals("1")){
                    List<NameValuePair> array = new ArrayList<NameValuePair>();
                    array.add(new BasicNameValuePair("borrow_id", borrowId));
                    array.add(new BasicNameValuePair("pay_type", "yemadai"));
                    HttpView client = new HttpView(this, mHandler, "borrow/repay?", array, 3);
                    client.getHttp();
                }else if (zf.equals("2")){
                    List<NameValuePair> array = new ArrayList<NameValuePair>();
                    array.add(new BasicNameValuePair("borrow_id", borrowId));
                    array.add(new BasicNameValuePair("pay_type", "alipay"));
                    HttpView client = new HttpView(this, mHandler, "borrow/repay?", array, 5);
                    client.getHttp();
                }
                break;
        }
    }
}
