/*
 * Runs the phone-and-password login screen. The login button stays disabled until both fields have
 * text, and on click the number is checked before a login request is posted through HttpView,
 * whose reply comes back to mHandler. A reply with what 1 is parsed as JSON, its token is saved in
 * LocalStorage under "phone_token" and the activity closes, while what 404 and 888 only show a
 * failure toast. The forgot-password and register buttons open their own activities, and Baidu
 * page stats are logged from onCreate.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.altebex.rongran.utils.CApplication;
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.utils.Imei;
import com.altebex.rongran.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterActivity extends Activity{

    private CApplication myApp;
    @BindView(R.id.login_user_edit)
    EditText user;
    @BindView(R.id.login_passwd_edit)
    EditText passwd;
    @BindView(R.id.btn_login_login)
    Button btnLoginLogin;
    @BindView(R.id.login_register_btn)
    Button loginRegisterBtn;
    @BindView(R.id.forget_passwd_btn)
    Button forgetPasswdBtn;

    /**
     * This instance's handler, built in onCreate; HttpView posts its results to it.
     */
    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        ButterKnife.bind(this);
        // A no-argument Handler created here on the main thread, so handleMessage runs on the UI
        // thread and may show toasts and finish the activity.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        try {
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                            if (tJson != null){
                                // getString throws JSONException when "token" is missing, and so
                                // does the constructor above when the body is not JSON. The catch
                                // only prints the trace, so nothing is stored and the screen stays
                                // open.
                                String mToken = tJson.getString("token");
                                LocalStorage.set("phone_token", mToken);
                                Toast.makeText(EnterActivity.this, "成功登入", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }catch (JSONException e1){
                            e1.printStackTrace();
                        }
                        break;
                    case 404:
                        //请求失败提示
                        Toast.makeText(EnterActivity.this,"请求失败,网络异常",Toast.LENGTH_LONG).show();
                        break;
                    case 888:
                        //请求失败提示
                        String data = (String)msg.obj;
                        Toast.makeText(EnterActivity.this, data, Toast.LENGTH_LONG).show();
                        break;
                };
            };
        };
        // Must follow ButterKnife.bind, because the watchers are attached to the bound fields,
        // which are null before it.
        watchInputs();
        // The login click is connected here rather than through @OnClick, which is why the binding
        // class leaves this button without a listener.
        btnLoginLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLogin();
            }
        });
        StatService.onResume(this);
        StatService.onPause(this);
        // Page id "5" is passed to both the start and end calls, which run back to back during
        // creation.
        StatService.onPageStart(this, "5");
        StatService.onPageEnd(this, "5");
    }

    private void watchInputs() {
        // Each watcher runs the check before and after every edit. The after call runs last and
        // sees the new text, so the button follows the current contents of both fields.
        user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                enableSubmitIfReady();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                enableSubmitIfReady();
            }
        });

        passwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                enableSubmitIfReady();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                enableSubmitIfReady();
            }
        });
    }

    /**
     * 账号和密码都已输入时才启用登录按钮
     */
    public void enableSubmitIfReady() {
        boolean hasMobile = user.getText().toString().length() > 0;
        boolean hasPassword = passwd.getText().toString().length() > 0;
        // Example: user "138" with an empty password gives hasPassword false, so the button stays
        // disabled in its inactive colours until a password character is typed.
        if (hasMobile && hasPassword) {
            btnLoginLogin.setClickable(true);
            btnLoginLogin.setEnabled(true);
            btnLoginLogin.setBackgroundColor(Color.parseColor("#FED23D"));
            btnLoginLogin.setTextColor(Color.parseColor("#A27F14"));
        } else {
            btnLoginLogin.setClickable(false);
            btnLoginLogin.setEnabled(false);
            btnLoginLogin.setBackgroundColor(Color.parseColor("#C3C3C3"));
            btnLoginLogin.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Takes a View so it fits a click-handler signature, and closes the screen without setting a
     * result.
     */
    public void goback(View view) {
        finish();
    }

    @OnClick({R.id.forget_passwd_btn, R.id.login_register_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_passwd_btn:
                Intent intent = new Intent(this, ForgetPassActivity.class);
                startActivity(intent);
                break;
            case R.id.login_register_btn:
                Intent intents = new Intent(this, RegisterActivity.class);
                startActivity(intents);
                break;
        }
    }


    private void gotoLogin(){
        String mobile = user.getText().toString();
        String mpwd = passwd.getText().toString();

        // Checks run in order: empty number, then number format via utils.isMobile, then empty
        // password. Only the first failure is shown, and no request is sent.
        if (mobile == null || "".equals(mobile)){
            Toast.makeText(EnterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        }else if (!utils.isMobile(mobile)){
            Toast.makeText(EnterActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        } else if (mpwd == null || "".equals(mpwd)){
            Toast.makeText(EnterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
        }else {
            // Form pairs for the login request. device_id comes from Imei.getIMEI and the push
            // channel id is always sent empty.
            List<NameValuePair> jsona = new ArrayList<>();
            jsona.add(new BasicNameValuePair("mobile", mobile));
            jsona.add(new BasicNameValuePair("password", mpwd));
            jsona.add(new BasicNameValuePair("device_id", Imei.getIMEI(EnterActivity.this)));
            jsona.add(new BasicNameValuePair("baidu_push_channel_id", ""));
            // The final argument 1 is the value the handler's case 1 handles, so the reply stores
            // the token and closes the screen.
            HttpView client = new HttpView(EnterActivity.this, mHandler, "home/login?", jsona, 1);
            client.getHttp();
        }


    }
}
