/*
 * Shows the state of an alipay verification record and lets the user restart the import through
 * MoxieSDK. onCreate binds views, fills the header from the intent extra and the stored phone,
 * then sends message 1 to its own mHandler. That message requests "verify/zhima_info?" through
 * HttpView, passing mHandler and reply code 2; the code 2 case fills the account, time and status
 * fields. The retry button sends 7, which requests "verify/zhima_init?" under reply code 8; that
 * reply builds an MxParam and starts the SDK. The SDK callback opens AuthenticatingActivity on
 * success. Codes 404 and 888 show toasts for network failure and for a message string carried in
 * msg.obj.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;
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
 * Every network step runs as a message on mHandler, so a request and the handling of its reply sit
 * in the same switch, keyed by the what-code given to HttpView.
 */
public class TaoBaoActivity extends Activity {

    @BindView(R.id.taobao_sj)
    TextView taobaoSj;
    @BindView(R.id.taobao_yys)
    TextView taobaoYys;
    @BindView(R.id.taobao_tj)
    TextView taobaoTj;
    @BindView(R.id.taobao_sh)
    TextView taobaoSh;
    @BindView(R.id.taobao_fail)
    TextView taobaoFail;
    @BindView(R.id.taobao_dh)
    ImageView taobaoDh;
    @BindView(R.id.taobao_tel)
    TextView taobaoTel;
    @BindView(R.id.taobao_kefu)
    ImageView taobaoKefu;
    @BindView(R.id.taobao_cx)
    Button taobaoCx;
    @BindView(R.id.operator_c)
    LinearLayout operatorC;
    @BindView(R.id.tb_t)
    TextView tbT;
    /**
     * This instance's handler, so HttpView can post to it.
     */
    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao);
        ButterKnife.bind(this);

        Intent i =getIntent();
       // A missing extra gives null here, and the header then shows no text.
       String web=i.getStringExtra("authenticating_id");
        tbT.setText(web);
        // LocalStorage returns an Object, so the cast throws ClassCastException if something other
        // than a String was stored under this key.
        String tel_t = (String) LocalStorage.get("tel_mobile");
        taobaoTel.setText(tel_t);
        // Built with the no-argument constructor on the main thread, so handleMessage runs on the
        // UI thread and may touch the bound views directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Sends no parameters. Code 2 tells HttpView which case should get the
                        // JSON reply.
                        List<NameValuePair> jsona = new ArrayList<NameValuePair>();
                        HttpView client = new HttpView(TaoBaoActivity.this, mHandler, "verify/zhima_info?", jsona, 2);
                        client.getHttp();
                        break;
                    case 2:
                        try {
                            // String.valueOf turns a null obj into "null", which is not a JSON
                            // object, so that case falls into the catch and changes nothing.
                            JSONObject json = new JSONObject(String.valueOf(msg.obj));
                            // Each getString throws on a missing key, so fields set before the
                            // missing one stay updated and the rest do not. For example, if
                            // "addtime" is absent, the account is shown but the times and status
                            // are not.
                            String account = json.getString("taobao_account");
                            taobaoSj.setText(account);
                            String addtime = json.getString("addtime");
                            taobaoTj.setText(addtime);
                            String endtime = json.getString("endtime");
                            taobaoSh.setText(endtime);
                            String alipay = json.getString("status");
                            String fail_reason=json.getString("fail_reason");
                            // operatorC holds the retry controls. For "waiting" and "yes" the
                            // status label is green and the controls are hidden. For "no" it is
                            // red, shows the reason and leaves the controls visible. For "never"
                            // it is red with the reason and the controls are hidden. Any other
                            // status leaves the label as the layout set it.
                            if (alipay.equals("waiting")) {
                                taobaoYys.setText("认证中");
                                taobaoYys.setTextColor(Color.parseColor("#04AE29"));
                                operatorC.setVisibility(View.GONE);
                            } else if (alipay.equals("yes")) {
                                taobaoYys.setText("已认证");
                                taobaoYys.setTextColor(Color.parseColor("#04AE29"));
                                operatorC.setVisibility(View.GONE);
                            } else if (alipay.equals("no")) {
                                taobaoYys.setText("认证失败");
                                taobaoYys.setTextColor(Color.parseColor("#D44238"));
                                taobaoFail.setText(fail_reason);
                            } else if (alipay.equals("never")) {
                                taobaoYys.setText("审核不通过");
                                taobaoYys.setTextColor(Color.parseColor("#D44238"));
                                taobaoFail.setText(fail_reason);
                                operatorC.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        // Reached only from the retry button. It asks the server for the SDK start
                        // parameters, and the reply arrives as code 8.
                        List<NameValuePair> jsonc = new ArrayList<NameValuePair>();
                        HttpView client1 = new HttpView(TaoBaoActivity.this, mHandler, "verify/zhima_init?", jsonc, 8);
                        client1.getHttp();
                        break;
                    case 8:
                        try {
                            JSONObject json8 = new JSONObject(String.valueOf(msg.obj));
                            // All six keys must be present. Any missing one throws, and the SDK is
                            // not started.
                            String mUserId = json8.getString("user_id");
                            String mApiKey = json8.getString("api_key");
                            String mThemeColor = json8.getString("theme_color");
                            String mAgreementUrl = json8.getString("agreement_url");
                            // id_name and id_number are required, because a missing key throws
                            // before startMoxie runs, but MxParam never receives them.
                            String id_name = json8.getString("id_name");
                            String id_number=json8.getString("id_number");
                            MxParam mxParam = new MxParam();
                            mxParam.setUserId(mUserId);
                            mxParam.setApiKey(mApiKey);
                            // This fixes the task type to "alipay". The success branch in
                            // startMoxie matches on that same value.
                            mxParam.setFunction("alipay");
                            mxParam.setThemeColor(mThemeColor);
                            mxParam.setAgreementUrl(mAgreementUrl);
                            startMoxie(mxParam);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 404: {
                        // Message code 404 carries no payload and always shows the same
                        // network-failure text.
                        Toast toast = Toast.makeText(TaoBaoActivity.this, "请求失败,网络异常", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;
                    case 888: {
                        // Code 888 expects msg.obj to be a String. It is cast directly and shown
                        // as the toast text.
                        String data = (String) msg.obj;
                        Toast t1 = Toast.makeText(TaoBaoActivity.this, data, Toast.LENGTH_LONG);
                        t1.show();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // Must come after mHandler is assigned, because the queued case 1 passes mHandler to
        // HttpView. The message is handled only after onCreate returns.
        mHandler.sendEmptyMessage(1);

        // Records the page as "24" with the analytics service, logging start and end together at
        // creation.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this,"24");
        StatService.onPageEnd(this,"24");
    }

    //关闭
    public void goback(View view) {
        finish();
    }



    /**
     * ButterKnife routes clicks on the phone icon, the service icon and the retry button here, and
     * the view id picks the action.
     */
    @OnClick({R.id.taobao_dh, R.id.taobao_kefu, R.id.taobao_cx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.taobao_dh:
                // Hands the call action to the call helper, built with this Activity.
                call Call = new call(TaoBaoActivity.this);
                Call.call();
                break;
            case R.id.taobao_kefu:
                String title = "在线客服";
                // The two stored values become the user id and a JSON array of key/value pairs
                // (real_name, mobile_phone). That array is the data sent to the customer-service
                // library.
                String idd = (String) LocalStorage.get("secret_mobile_idd");
                String na = (String) LocalStorage.get("secret_mobile_na");
                JsonArray jsonArr = new JsonArray();
                JsonObject obj = new JsonObject();
                obj.addProperty("key", "real_name");
                obj.addProperty("value", na);
                jsonArr.add(obj);
                JsonObject obj2 = new JsonObject();
                obj2.addProperty("key", "mobile_phone");
                obj2.addProperty("value", idd);
                jsonArr.add(obj2);
                YSFUserInfo userInfo = new YSFUserInfo();
                userInfo.userId = idd;
                userInfo.authToken = "auth-token-from-user-server";
                userInfo.data = jsonArr.toString();
                Unicorn.setUserInfo(userInfo);
                ConsultSource source = new ConsultSource(idd, userInfo.data, "custom information string");
                // Parses a fixed group id into the long that ConsultSource.groupId holds. The
                // parse cannot fail for this literal.
                source.groupId = Long.parseLong("803650");
                // Opens the chat with LocalStorage.context rather than this Activity.
                Unicorn.openServiceActivity(LocalStorage.context, title, source);
                break;
            case R.id.taobao_cx:
                // Goes through the handler so the init request uses the same HttpView path as the
                // initial load.
                mHandler.sendEmptyMessage(7);
                break;
        }
    }
    private void startMoxie(MxParam mxParam) {
        // The anonymous MoxieCallBack gets each SDK event. Returning true from callback ends SDK
        // handling here, after moxieContext.finish().
        MoxieSDK.getInstance().start(TaoBaoActivity.this, mxParam,
                new MoxieCallBack() {
                    @Override
                    public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                        // A null data object skips every branch and returns false.
                        if (moxieCallBackData != null) {
                            Log.d("BigdataFragment", "MoxieSDK Callback Data : " + moxieCallBackData.toString());

                            switch (moxieCallBackData.getCode()) {

                                // Codes -4, -3, -2 and 0 only show a failure toast. The SDK
                                // context stays open, and the method returns false.
                                case -4:
                                    Toast.makeText(TaoBaoActivity.this, "导入失败(" + moxieCallBackData.getMessage() + ")", Toast.LENGTH_SHORT).show();
                                    break;
                                case -3:
                                    Toast.makeText(TaoBaoActivity.this, "导入失败(魔蝎数据服务异常)", Toast.LENGTH_SHORT).show();
                                    break;
                                case -2:
                                    Toast.makeText(TaoBaoActivity.this, "导入失败(平台方服务问题)", Toast.LENGTH_SHORT).show();
                                    break;
                                case 0:
                                    Toast.makeText(TaoBaoActivity.this, "导入失败", Toast.LENGTH_SHORT).show();
                                    break;
                                case 1://任务导入成功
                                    // The task type is "alipay" when it was set that way in case
                                    // 8. On that type the screen hands off to
                                    // AuthenticatingActivity with id "6" and closes itself, while
                                    // any other type only shows a success toast.
                                    switch (moxieCallBackData.getTaskType()) {
                                        case "alipay":
                                            Intent i = new Intent(TaoBaoActivity.this, AuthenticatingActivity.class);
                                            i.putExtra("authenticating_id", "6");
                                            startActivity(i);
                                            finish();
                                            break;
                                        default:
                                            Toast.makeText(TaoBaoActivity.this, "导入成功", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                    // Runs for both task-type branches, so the SDK screen closes
                                    // whichever branch was taken.
                                    moxieContext.finish();
                                    return true;
                                case 2:
                                    if (moxieCallBackData.isLoginDone()) {
                                    }
                                    break;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onError(MoxieContext moxieContext, int errorCode, Throwable throwable) {
                        // Error code 1 is consumed here. Every other code goes to the default
                        // MoxieCallBack handling.
                        if (errorCode == 1) {
                            return true;
                        }
                        return super.onError(moxieContext, errorCode, throwable);
                    }
                }
        );
    }
}
