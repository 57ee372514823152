/*
 * Runs the password reset screen, where the user requests an SMS code for a phone number and then
 * submits that code with a new password typed twice. Both requests go through HttpView with ids 1
 * and 2 and share mHandler. The same handler also receives once-a-second countdown ticks from a
 * Timer, which relabel the code button and keep it unclickable until the count reaches zero. The
 * submit button is enabled only while all four fields have text. The timer is cancelled on a new
 * code request and in onDestroy so that old ticks do not keep arriving.
 */
package com.altebex.rongran;

import android.app.Activity;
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
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.utils.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity extends Activity{

    @BindView(R.id.for_register_mobile)
    EditText forRegisterMobile;
    @BindView(R.id.for_register_validcode)
    Button forRegisterValidcode;
    @BindView(R.id.for_register_valid)
    EditText forRegisterValid;
    @BindView(R.id.for_register_password)
    EditText forRegisterPassword;
    @BindView(R.id.for_ok_password)
    EditText forOkPassword;
    @BindView(R.id.for_register_ok)
    Button forRegisterOk;

    /**
     * This instance's handler, built in onCreate. It receives HttpView replies and countdown ticks
     * from the timer.
     */
    public Handler mHandler;
    /**
     * The current countdown Timer. It is replaced on each code request, cancelled by its own task
     * when the count runs out, and cancelled in onDestroy.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass);
        ButterKnife.bind(this);
        // Built on the main thread, so ticks sent from the Timer's background thread are handled
        // on the UI thread, where the button can be changed.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        try {
                            // The parsed object is discarded, so parsing only checks that the
                            // reply is JSON. A non-JSON reply skips the toast and just prints the
                            // trace.
                            new JSONObject(String.valueOf(msg.obj));
                            Toast.makeText(ForgetPassActivity.this, "验证码发送成功，及时查收。", Toast.LENGTH_SHORT).show();
                        }catch (JSONException e1){
                            e1.printStackTrace();
                        }
                        break;

                    case 2:
                        try {
                            // Same check as case 1, but success also closes the screen. On a parse
                            // failure the screen stays open.
                            new JSONObject(String.valueOf(msg.obj));
                            Toast.makeText(ForgetPassActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }catch (JSONException e1){
                            e1.printStackTrace();
                        }
                        break;

                    case 3:
                        // The tick's obj is the boxed Integer sent by the timer task, unboxed
                        // here.
                        int i = (int) msg.obj;
                        String validcodeStr = "";
                        // Example: a tick of 12 keeps the button unclickable and shows "12秒". A
                        // tick of 0 restores the send label and makes the button clickable again.
                        if (i <= 0)
                        {
                            validcodeStr = "发送验证码";
                            forRegisterValidcode.setClickable(true);
                        } else {
                            forRegisterValidcode.setClickable(false);
                            validcodeStr = i + "秒";
                        }
                        forRegisterValidcode.setText(validcodeStr);
                        break;
                    case 404:
                        //请求失败提示
                        Toast.makeText(ForgetPassActivity.this,"请求失败,网络异常",Toast.LENGTH_LONG).show();
                        break;
                    case 888:
                        //请求失败提示
                        String data = (String)msg.obj;
                        Toast.makeText(ForgetPassActivity.this, data, Toast.LENGTH_LONG).show();
                        break;
                };
            };
        };
        // Must run after ButterKnife.bind, because it attaches watchers to the bound fields.
        watchInputs();
        // Page id "6" is passed to both the start and end calls, which run back to back during
        // creation.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "6");
        StatService.onPageEnd(this, "6");
    }

    @OnClick({R.id.for_register_validcode, R.id.for_register_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.for_register_validcode:
                String mobile = forRegisterMobile.getText().toString();

                // The first failing check shows a toast and stops. Only a number accepted by
                // utils.isMobile sends the SMS request and starts the countdown.
                if (mobile == null || "".equals(mobile)) {
                    Toast.makeText(ForgetPassActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                }else if (!utils.isMobile(mobile)){
                    Toast.makeText(ForgetPassActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                }else {
                    List<NameValuePair> jsona = new ArrayList<NameValuePair>();
                    jsona.add(new BasicNameValuePair("mobile", mobile));

                    // Sent with id 1, which the handler's case 1 answers with the "code sent"
                    // toast.
                    HttpView client = new HttpView(ForgetPassActivity.this, mHandler, "home/reset_send_sms?", jsona, 1);
                    client.getHttp();

                    // 每秒发送一次剩余秒数，从59倒数到0
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // counter starts at 60 and is decremented before sending. The first tick at 0
                    // ms sends 59 and the tick at about 59 s sends 0. The tick after that stops the
                    // timer.
                    TimerTask task = new TimerTask(){
                        int counter = 60;
                        public void run(){
                            counter--;
                            if (counter >= 0){
                                Message msg = mHandler.obtainMessage();
                                msg.obj = counter;
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                            } else {
                                timer.cancel();
                            }
                        };
                    };
                    // With no initial delay and a 1000 ms period, the label changes at once and
                    // then once per second.
                    timer.schedule(task, 0, 1000);
                }
                break;
            case R.id.for_register_ok:
                String mobiles = forRegisterMobile.getText().toString();

                // The checks run in a fixed order: number present, number format, code, password,
                // confirmation, and finally password equal to confirmation. The first failure
                // shows a toast and nothing is sent.
                if (mobiles == null || "".equals(mobiles)) {
                    Toast.makeText(ForgetPassActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                }else if (!utils.isMobile(mobiles)) {
                    Toast.makeText(ForgetPassActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else {

                    String validcode = forRegisterValid.getText().toString();
                    if (validcode == null || "".equals(validcode)) {
                        Toast.makeText(ForgetPassActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        String mpwd = forRegisterPassword.getText().toString();

                        if (mpwd == null || "".equals(mpwd)) {
                            Toast.makeText(ForgetPassActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                        } else {
                            String okPassword = forOkPassword.getText().toString();

                            if (okPassword == null || "".equals(okPassword)) {
                                Toast.makeText(ForgetPassActivity.this, "请输入确定密码", Toast.LENGTH_SHORT).show();
                            } else {
                                // Example: "abc1" and "abc2" are both non-empty but differ, so the
                                // mismatch toast appears and no request goes out.
                                if (!mpwd.equals(okPassword)){
                                    Toast.makeText(ForgetPassActivity.this, "密码输入不正确", Toast.LENGTH_SHORT).show();
                                } else {
                                    List<NameValuePair> jsona = new ArrayList<NameValuePair>();
                                    jsona.add(new BasicNameValuePair("mobile", mobiles));
                                    jsona.add(new BasicNameValuePair("new_password", mpwd));
                                    jsona.add(new BasicNameValuePair("smscode", validcode));

                                    // Sent with id 2, whose reply the handler's case 2 answers by
                                    // closing the screen.
                                    HttpView client = new HttpView(ForgetPassActivity.this, mHandler, "home/reset_password?", jsona, 2);
                                    client.getHttp();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    public void goback(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks once the activity is being destroyed, so the task no longer posts to
        // a handler whose button is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * All four fields must be non-empty to enable submit. This method neither compares the two
     * passwords nor checks the number format; onViewClicked does both when submit is pressed.
     */
    public void enableSubmitIfReady() {
        boolean mobile = forRegisterMobile.getText().toString().length() > 0;
        boolean validcode = forRegisterValid.getText().toString().length() > 0;
        boolean password = forRegisterPassword.getText().toString().length() > 0;
        boolean okpassword = forOkPassword.getText().toString().length() > 0;
        if (mobile && validcode && password && okpassword) {
            forRegisterOk.setClickable(true);
            forRegisterOk.setEnabled(true);
            forRegisterOk.setBackgroundColor(Color.parseColor("#FED23D"));
            forRegisterOk.setTextColor(Color.parseColor("#A27F14"));
        } else {
            forRegisterOk.setClickable(false);
            forRegisterOk.setEnabled(false);
            forRegisterOk.setBackgroundColor(Color.parseColor("#C3C3C3"));
            forRegisterOk.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    private void watchInputs() {
        // Each watcher runs the check before and after every edit. The after call sees the new
        // text and decides the final button state.
        forRegisterMobile.addTextChangedListener(new TextWatcher() {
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

        forRegisterValid.addTextChangedListener(new TextWatcher() {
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

        forRegisterPassword.addTextChangedListener(new TextWatcher() {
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

        forOkPassword.addTextChangedListener(new TextWatcher() {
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
}
