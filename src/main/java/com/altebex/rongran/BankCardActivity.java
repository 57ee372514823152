/*
 * Lets the user submit a debit card for verification, then moves to BankCardOkActivity once the
 * submission returns. On creation it posts message 1 to its handler, which requests
 * "verify/bankcard_init?" and, under code 2, shows the returned name and id number. The submit
 * button only posts message 3, so the input checks and the "verify/bankcard_apply?" request both
 * run inside the handler. Code 4 then opens the result screen and closes this one, and codes 404
 * and 888 show toasts.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardActivity extends Activity {
    @BindView(R.id.bank_card_eid)
    EditText bankCardEid;
    @BindView(R.id.bank_card_yhk)
    EditText bankCardYhk;
    @BindView(R.id.bank_card_liji)
    Button bankCardLiji;
    @BindView(R.id.bank_card_name)
    TextView bankCardName;
    @BindView(R.id.bank_card_sfz)
    TextView bankCardSfz;
    @BindView(R.id.yhk_tt)
    TextView yhkTt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        ButterKnife.bind(this);


        Intent intent = getIntent();
        // A missing extra gives null here.
        String web = intent.getStringExtra("authenticating_id");
        yhkTt.setText(web);


        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        List<NameValuePair> jsona = new ArrayList<>();
                        HttpView client = new HttpView(BankCardActivity.this, mHandler, "verify/bankcard_init?",
                                jsona, 2);
                        client.getHttp();
                        break;
                    case 2:

                        try {
                            // A missing "id_number" key throws before either label is set. A
                            // missing "id_name" leaves only the name label unchanged.
                            JSONObject json = new JSONObject(String.valueOf(msg.obj));
                            String id_number = json.getString("id_number");
                            bankCardSfz.setText(id_number);

                            String id_name = json.getString("id_name");
                            bankCardName.setText(id_name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        break;
                    case 3:
                        String mobile = bankCardEid.getText().toString();


                        // Each failed check shows a toast and returns from handleMessage, so no
                        // request is sent. An empty phone field is reported before the phone
                        // format or the card number is examined.
                        if (mobile == null || "".equals(mobile)) {
                            Toast.makeText(BankCardActivity.this, "请输入预留手机号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // utils.isMobile decides whether the phone format is accepted. The card
                        // number only gets an emptiness check, so an input such as "12" is sent as
                        // it is.
                        if (!utils.isMobile(mobile)) {
                            Toast.makeText(BankCardActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                            return;
                        }


                        String bank_card_no = bankCardYhk.getText().toString();
                        if (bank_card_no == null || "".equals(bank_card_no)) {
                            Toast.makeText(BankCardActivity.this, "请输入借记卡卡号", Toast.LENGTH_SHORT).show();
                            return;
                        }


                        // The inputs go out as the form pairs mobile and bank_card_no, with reply
                        // code 4, the case below that leaves the screen.
                        List<NameValuePair> jsona1 = new ArrayList<>();
                        jsona1.add(new BasicNameValuePair("mobile", mobile));
                        jsona1.add(new BasicNameValuePair("bank_card_no", bank_card_no));
                        HttpView client1 = new HttpView(BankCardActivity.this, mHandler, "verify/bankcard_apply?",
                                jsona1, 4);

                        client1.getHttp();

                        break;
                    case 4:

                        try {
                            // The app moves on only if msg.obj parses as a JSON object. For
                            // example, a null msg.obj becomes "null", lands in the catch, and the
                            // user stays on the form.
                            JSONObject json = new JSONObject(String.valueOf(msg.obj));

                            // No extras are added, so BankCardOkActivity gets null for
                            // "authenticating_id".
                            Intent intent = new Intent(BankCardActivity.this, BankCardOkActivity.class);
                            startActivity(intent);
                            // finish removes this screen from the back stack, so pressing back on
                            // the result screen does not return to the form.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        break;
                    case 404:

                        Toast.makeText(BankCardActivity.this, "请求失败,网络异常", Toast.LENGTH_LONG).show();


                        break;
                    case 888:

                        String data = (String) msg.obj;

                        Toast.makeText(BankCardActivity.this, data, Toast.LENGTH_LONG).show();

                        break;
                    default:
                        break;
                }
            }

        };
        // Loads the holder's name and id number as soon as the screen is created.
        mHandler.sendEmptyMessage(1);

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "22");
        StatService.onPageEnd(this, "22");
    }


    /**
     * This instance's handler; the button posts to it.
     */
    public Handler mHandler;


    public void goback(View view) {
        // Closes the screen without submitting.
        finish();
    }

    @OnClick(R.id.bank_card_liji)
    public void onViewClicked() {
        // Queues code 3 instead of validating here; the checks and the request run when the
        // handler processes the message.
        mHandler.sendEmptyMessage(3);
    }
}
