/*
 * Shows the signed-in user's identity verification record and offers a phone call and an online
 * support entry. On creation it fills the header from the launching intent and the phone label
 * from LocalStorage, then posts message 1 to its own handler. That case requests
 * "verify/identity_info?" with no parameters, and case 2 parses the returned JSON into the labels
 * and maps the status string to a label text and color. Each restart posts message 1 again, so the
 * record is fetched again whenever the user comes back to the screen. Codes 404 and 888 only show
 * a toast, the latter with the String carried in msg.obj.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

/**
 * 实名
 */

public class AutonymActivity extends Activity {
    @BindView(R.id.autonym_dh)
    ImageView autonymDh;
    @BindView(R.id.autonym_tel)
    TextView autonymTel;
    @BindView(R.id.autonym_mz)
    TextView autonymMz;
    @BindView(R.id.autonym_sfz)
    TextView autonymSfz;
    @BindView(R.id.autonym_yxq)
    TextView autonymYxq;
    @BindView(R.id.autonym_zt)
    TextView appSm;
    @BindView(R.id.autonym_tj)
    TextView autonymTj;
    @BindView(R.id.autonym_sh)
    TextView autonymSh;
    @BindView(R.id.zaixian_kefu)
    ImageView zaixianKefu;
    @BindView(R.id.autonym_fail)
    TextView autonymFail;
    @BindView(R.id.sm_tt)
    TextView smTt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autonym);
        ButterKnife.bind(this);


        Intent intent = getIntent();
        // getStringExtra returns null when the launching intent has no "authenticating_id" extra;
        // the value goes straight into the header view.
        String web = intent.getStringExtra("authenticating_id");
        smTt.setText(web);

        // LocalStorage.get returns an Object; the cast throws ClassCastException if something
        // other than a String was stored under "tel_mobile".
        String tel_t = (String) LocalStorage.get("tel_mobile");
        autonymTel.setText(tel_t);


        // Created before the first sendEmptyMessage below. The same field is handed to HttpView
        // together with code 2, which is the case that parses the identity JSON.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        List<NameValuePair> array = new ArrayList<>();
                        HttpView client = new HttpView(AutonymActivity.this, mHandler, "verify/identity_info?",
                                array, 2);
                        client.getHttp();
                        break;
                    case 2:


                        try {
                            // String.valueOf turns a null msg.obj into the text "null", which
                            // JSONObject rejects, so an empty reply ends in the catch with no
                            // label changed.
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                            // getString throws JSONException for an absent key, so labels are
                            // filled in order up to the first missing field. For example, a reply
                            // without "fail_reason" still fills the five id and time labels but
                            // leaves the status label untouched.
                            String id_number = tJson.getString("id_number");
                            autonymSfz.setText(id_number);

                            String id_name = tJson.getString("id_name");
                            autonymMz.setText(id_name);

                            String expiredtime = tJson.getString("expiredtime");
                            autonymYxq.setText(expiredtime);


                            String addtime = tJson.getString("addtime");
                            autonymTj.setText(addtime);

                            String endtime = tJson.getString("endtime");
                            autonymSh.setText(endtime);

                            String realname = tJson.getString("status");//实名认认证状态

                            String fail_reason = tJson.getString("fail_reason");

                            // Only the five listed status strings change the label. Any other
                            // value, including a different case such as "Yes", keeps the previous
                            // text and color. Only "never" makes the failure-reason view visible
                            // and fills it.
                            if (realname.equals("none")) {
                                appSm.setText("未认证");
                                appSm.setTextColor(Color.parseColor("#8B6E11"));
                            } else if (realname.equals("waiting")) {
                                appSm.setText("认证中");
                                appSm.setTextColor(Color.parseColor("#04AE29"));
                            } else if (realname.equals("yes")) {
                                appSm.setText("已认证");
                                appSm.setTextColor(Color.parseColor("#04AE29"));
                            } else if (realname.equals("no")) {
                                appSm.setText("认证失败");
                                appSm.setTextColor(Color.parseColor("#D44238"));
                            } else if (realname.equals("never")) {
                                appSm.setText("审核不通过");
                                autonymFail.setVisibility(View.VISIBLE);
                                autonymFail.setText(fail_reason);
                                appSm.setTextColor(Color.parseColor("#D44238"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        break;

                    case 404:

                        Toast.makeText(AutonymActivity.this, "请求失败,网络异常", Toast.LENGTH_LONG).show();


                        break;
                    case 888:

                        String data = (String) msg.obj;

                        Toast.makeText(AutonymActivity.this, data, Toast.LENGTH_LONG).show();

                        break;
                    default:
                        break;
                }
            }

        };
        // Starts the first fetch; the message is queued, so it is handled after onCreate returns.
        mHandler.sendEmptyMessage(1);

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "20");
        StatService.onPageEnd(this, "20");
    }

    /**
     * This instance's handler; a second copy of this screen has its own.
     */
    public Handler mHandler;


    @Override
    protected void onRestart() {
        // Fetches the record again when the user returns from another screen. onCreate has always
        // run before onRestart, so mHandler is set here.
        mHandler.sendEmptyMessage(1);
        super.onRestart();
    }

    public void goback(View view) {
        // Closes the screen without setting a result.
        finish();
    }

    @OnClick(R.id.autonym_dh)
    public void onViewClicked(View view) {
        // Only autonym_dh is bound to this overload, so the single case is the only one that can
        // match.
        switch (view.getId()) {
            case R.id.autonym_dh:
                // A new call helper is created for each click, with this activity as its argument.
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
        JsonArray jsonArray = new JsonArray();

        JsonObject json = new JsonObject();
        json.addProperty("key", "real_name");
        json.addProperty("value", na);
        jsonArray.add(json);

        JsonObject json2 = new JsonObject();
        json2.addProperty("key", "mobile_phone");
        json2.addProperty("value", idd);
        jsonArray.add(json2);
        YSFUserInfo userInfo = new YSFUserInfo();


        // The one idd value serves as the user id, as the mobile_phone entry and as the
        // ConsultSource's first argument.
        userInfo.userId = idd;
        userInfo.authToken = "auth-token-from-user-server";
        userInfo.data = jsonArray.toString();


        Unicorn.setUserInfo(userInfo);

        ConsultSource source = new ConsultSource(idd, userInfo.data, "custom information string");
        // Parsed from a constant on every click; the string must stay numeric or the click throws
        // NumberFormatException.
        source.groupId = Long.parseLong("803650");
        Unicorn.openServiceActivity(LocalStorage.context, title, source);

    }
}
