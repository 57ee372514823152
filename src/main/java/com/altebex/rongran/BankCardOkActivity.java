/*
 * Shows the result of the user's debit card submission and offers a phone call and an online
 * support entry. On creation it fills the header from the intent and the phone label from
 * LocalStorage, then posts message 1. That case requests "verify/bankcard_info?", and code 2 fills
 * the bank name, the holder-and-card line, the added time and, for failed statuses, the failure
 * reason. Unlike AutonymActivity it has no onRestart, so the card data is fetched once per
 * creation. Codes 404 and 888 show toasts.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.utils.call;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardOkActivity extends Activity {
    @BindView(R.id.bank_card_ok_name)
    TextView bankCardName;
    @BindView(R.id.bank_card_ok_img)
    ImageView bankCardImg;
    @BindView(R.id.bank_card_ok_enter)
    TextView bankCardEnter;
    @BindView(R.id.bank_card_ok_time)
    TextView bankCardTime;
    @BindView(R.id.bank_card_ok_liji)
    Button bankCardOkLiji;
    @BindView(R.id.bank_card_ok_tel)
    TextView bankCardOkTel;
    @BindView(R.id.bank_card_ok_dh)
    ImageView bankCardOkDh;
    @BindView(R.id.zaixian_kefu)
    ImageView zaixianKefu;
    @BindView(R.id.yhk_t)
    TextView yhkT;
    @BindView(R.id.bank_card_fail)
    TextView bankCardFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_ok);
        ButterKnife.bind(this);


        Intent intent = getIntent();
        // BankCardActivity starts this screen without extras, so on that path this value is null.
        String web = intent.getStringExtra("authenticating_id");
        yhkT.setText(web);

        String tel_t = (String) LocalStorage.get("tel_mobile");
        bankCardOkTel.setText(tel_t);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        List<NameValuePair> jsona = new ArrayList<>();
                        HttpView client = new HttpView(BankCardOkActivity.this, mHandler, "verify/bankcard_info?",
                                jsona, 2);
                        client.getHttp();
                        break;
                    case 2:

                        try {
                            // Keys are read in order, and getString throws on the first missing
                            // one, so later labels keep their old text. For example, a reply
                            // without "addtime" still shows the bank name and the holder line.
                            JSONObject json = new JSONObject(String.valueOf(msg.obj));
                            String bankname = json.getString("bankname");
                            bankCardName.setText(bankname);


                            String realname = json.getString("realname");//姓名

                            String bankcard = json.getString("bankcard");

                            // Joins name and card with a bar: realname "A" and bankcard "6222"
                            // give "A|6222".
                            bankCardEnter.setText(realname + "|" + bankcard);

                            String addtime = json.getString("addtime");
                            // The fixed suffix is appended directly to the returned time, with no
                            // space between them.
                            bankCardTime.setText(addtime + "添加");

                            // Read before status, so a reply that lacks fail_reason skips the
                            // status handling entirely.
                            String fail_reason = json.getString("fail_reason");//审核失败原因

                            String status = json.getString("status");


                            // Only "no" and "never" write to the failure view, and both write the
                            // same text. "waiting", "yes" and any other status leave the view as
                            // it is.
                            if (status.equals("waiting") || status.equals("yes")) {

                            } else if (status.equals("no")) {
                                bankCardFail.setText(fail_reason);
                            } else if (status.equals("never")) {
                                bankCardFail.setText(fail_reason);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        break;

                    case 404:

                        Toast.makeText(BankCardOkActivity.this, "请求失败,网络异常", Toast.LENGTH_LONG).show();


                        break;
                    case 888:

                        String data = (String) msg.obj;

                        Toast.makeText(BankCardOkActivity.this, data, Toast.LENGTH_LONG).show();

                        break;
                    default:
                        break;
                }
            }

        };
        // A single fetch per creation; nothing fetches again when the user returns to this screen.
        mHandler.sendEmptyMessage(1);

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "23");
        StatService.onPageEnd(this, "23");
    }

    /**
     * This instance's handler.
     */
    public Handler mHandler;

    public void goback(View view) {
        finish();
    }

    @OnClick(R.id.bank_card_ok_dh)
    public void onViewClicked(View view) {
        // Only bank_card_ok_dh is bound to this overload.
        switch (view.getId()) {

            case R.id.bank_card_ok_dh:
                call call = new call(this);
                call.call();
                break;
        }
    }

    @OnClick(R.id.zaixian_kefu)
    public void onViewClicked() {
        String title = "在线客服";
        String idd = (String) LocalStorage.get("secret_mobile_idd");
        String na = (String) LocalStorage.get("secret_mobile_na");
        JsonArray jsonArray=new JsonArray();

        JsonObject json =new JsonObject();
        json.addProperty("key", "real_name");
        json.addProperty("value", na);
        jsonArray.add(json);

        JsonObject json2 =new JsonObject();
        json2.addProperty("key", "mobile_phone");
        json2.addProperty("value", idd);
        jsonArray.add(json2);

        YSFUserInfo userInfo = new YSFUserInfo();


        userInfo.userId = idd;
        userInfo.authToken = "auth-token-from-user-server";
        userInfo.data =jsonArray.toString();


        Unicorn.setUserInfo(userInfo);

        ConsultSource source = new ConsultSource(idd, userInfo.data, "custom information string");
        // Parsed from a constant on every click; the string must stay numeric or the click throws
        // NumberFormatException.
        source.groupId = Long.parseLong("803650");
        Unicorn.openServiceActivity(LocalStorage.context, title, source);

    }
}
