/*
 * Registers a user by phone number through two requests, one for an SMS code and one for
 * registration, whose replies come back to one Handler keyed by message code. Tapping the code
 * button checks the number, sends home/reg_send_sms and starts a one-second Timer. The timer's
 * ticks post code 3 to show the countdown and lock the button. Text watchers enable the submit
 * button only while all four fields are non-empty. On tap, submit rechecks each field and that the
 * passwords match, then posts home/register. Reply code 2 stores the returned token under
 * "phone_token" and closes the screen.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.utils.Imei;
import com.altebex.rongran.utils.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {

    @BindView(R.id.edit_read)
    LinearLayout editRead;
    @BindView(R.id.edit_register_mobile)
    EditText editRegisterMobile;
    @BindView(R.id.edit_register_password)
    EditText editRegisterPassword;
    @BindView(R.id.edit_ok_password)
    EditText editOkPassword;
    @BindView(R.id.edit_register_valid)
    EditText editRegisterValid;
    @BindView(R.id.edit_register_validcode)
    Button editRegisterValidcode;
    @BindView(R.id.edit_register_ok)
    Button editRegisterOk;
    @BindView(R.id.edit_enter_ok)
    Button editEnterOk;
    /**
     * Created in onCreate on the main thread. The timer runs on its own thread and posts code 3
     * here, so the button label is changed on the UI thread.
     */
    public Handler mHandler;
    /**
     * Replaced on every code request after cancelling the previous timer; it stops itself after
     * the countdown and is cancelled when the screen is destroyed.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //点击验证码
                    case 1:
                        try {
                            // The reply is parsed only to check it is JSON. A non-JSON body prints
                            // the exception and shows no toast.
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                            Toast.makeText(RegisterActivity.this, "验证码发送成功，及时查收。", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    //注册
                    case 2:
                        try {
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                            if (tJson != null) {
                                // A reply without "token" throws here before anything is stored,
                                // so nothing is saved and the screen stays open.
                                String mToken = tJson.getString("token");
                                LocalStorage.set("phone_token", mToken);
                                Toast.makeText(RegisterActivity.this, "成功注册", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        // msg.obj carries the boxed counter from the timer task. 0 restores the
                        // send label and makes the button clickable. 1 to 59 shows the seconds and
                        // blocks taps, for example 42 shows "42秒".
                        int mTime = (int) msg.obj;
                        String validcode_str = "";
                        if (mTime <= 0) {
                            validcode_str = "发送验证码";
                            editRegisterValidcode.setClickable(true);
                        } else {
                            validcode_str = mTime + "秒";
                            editRegisterValidcode.setClickable(false);
                        }
                        editRegisterValidcode.setText(validcode_str);
                        break;
                    // 404 shows a fixed network-failure toast. 888 shows the String carried in
                    // msg.obj, cast directly.
                    case 404:
                        Toast.makeText(RegisterActivity.this, "请求失败,网络异常", Toast.LENGTH_LONG).show();
                        break;

                    case 888:
                        String data = (String) msg.obj;
                        Toast.makeText(RegisterActivity.this, data, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        watchInputs();
        // Reports page "4" start and end to Baidu statistics one right after the other.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this,"4");
        StatService.onPageEnd(this,"4");
    }

    @OnClick({R.id.edit_register_validcode, R.id.edit_read, R.id.edit_register_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_register_validcode:
                //获取短信验证码
                String mobile = editRegisterMobile.getText().toString();
                if (mobile == null || "".equals(mobile)) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The number format rule comes from utils.isMobile. A failing number stops here,
                // before any request or countdown.
                if (!utils.isMobile(mobile)) {
                    Toast.makeText(RegisterActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<NameValuePair> jsona = new ArrayList<NameValuePair>();
                jsona.add(new BasicNameValuePair("mobile", mobile));
                // The countdown starts right after the request without waiting for its reply, so
                // the button locks whatever the reply turns out to be.
                HttpView client = new HttpView(this, mHandler, "home/reg_send_sms?", jsona, 1);
                client.getHttp();

                // Cancelling the old timer keeps two countdowns from posting interleaved values to
                // the same label.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                final TimerTask task2 = new TimerTask() {
                    // It decrements before posting, so 60 ticks post 59 down to 0, one per second.
                    // The tick after that stops the timer.
                    int counter = 60;

                    @Override
                    public void run() {
                        counter--;
                        if (counter >= 0) {
                            Message msg = mHandler.obtainMessage();
                            msg.obj = counter;
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        } else {
                            timer.cancel();
                        }
                    }
                };
                // A zero delay shows 59 at once instead of after the first second.
                timer.schedule(task2, 0, 1000);
                break;
            case R.id.edit_read:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_id", "4");
                startActivity(intent);
                break;
            case R.id.edit_register_ok:
                String mobile_ok = editRegisterMobile.getText().toString();
                // The submit path repeats the watchers' emptiness checks and adds format and match
                // checks in this order. The toast therefore names the first field that fails.
                if (mobile_ok == null || "".equals(mobile_ok)) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!utils.isMobile(mobile_ok)) {
                    Toast.makeText(RegisterActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only emptiness is checked for the code and passwords; no length or character
                // rule applies on this screen.
                String validcode = editRegisterValid.getText().toString();
                if (validcode == null || "".equals(validcode)) {
                    Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                String mpwd = editRegisterPassword.getText().toString();
                if (mpwd == null || "".equals(mpwd)) {
                    Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                String okPassword = editOkPassword.getText().toString();
                if (okPassword == null || "".equals(okPassword)) {
                    Toast.makeText(RegisterActivity.this, "请输入确定密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // An exact string comparison, so passwords that differ only in case or trailing
                // spaces are rejected.
                if (!mpwd.equals(okPassword)) {
                    Toast.makeText(RegisterActivity.this, "密码输入不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                List<NameValuePair> jsona_ok = new ArrayList<NameValuePair>();
                jsona_ok.add(new BasicNameValuePair("mobile", mobile_ok));
                jsona_ok.add(new BasicNameValuePair("password", mpwd));
                jsona_ok.add(new BasicNameValuePair("smscode", validcode));
                jsona_ok.add(new BasicNameValuePair("device_id", Imei.getIMEI(RegisterActivity.this)));
                // The push channel id is always sent as an empty string from this screen.
                jsona_ok.add(new BasicNameValuePair("baidu_push_channel_id", ""));
                HttpView client_ok = new HttpView(this, mHandler, "home/register?", jsona_ok, 2);
                client_ok.getHttp();

                break;
        }
    }

    /**
     * Enables and highlights the submit button only when all four fields hold at least one
     * character. It does not check what they contain, since the click handler does that. Any empty
     * field greys the button out and disables it. Until the first edit, the button keeps whatever
     * state the layout gives it.
     */
    public void enableSubmitIfReady() {
        boolean isMobile = editRegisterMobile.getText().toString().length() > 0;
        boolean isValid = editRegisterValid.getText().toString().length() > 0;
        boolean isPWD = editRegisterPassword.getText().toString().length() > 0;
        boolean isMPWD = editOkPassword.getText().toString().length() > 0;
        if (isMobile && isValid && isPWD && isMPWD) {
            editRegisterOk.setClickable(true);
            editRegisterOk.setEnabled(true);
            editRegisterOk.setBackgroundColor(Color.parseColor("#FED23D"));
            editRegisterOk.setTextColor(Color.parseColor("#A27F14"));
        } else {
            editRegisterOk.setClickable(false);
            editRegisterOk.setEnabled(false);
            editRegisterOk.setBackgroundColor(Color.parseColor("#C3C3C3"));
            editRegisterOk.setTextColor(Color.parseColor("#ffffff"));
        }

    }

    /**
     * Every field gets the same watcher. It recomputes in beforeTextChanged, when the field still
     * holds the old text, and again in afterTextChanged with the new text. The later call decides
     * the final state. For example, deleting the last character of the password leaves the button
     * disabled even though the first call saw one character.
     */
    private void watchInputs() {
        editRegisterMobile.addTextChangedListener(new TextWatcher() {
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

        editRegisterValid.addTextChangedListener(new TextWatcher() {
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

        editRegisterPassword.addTextChangedListener(new TextWatcher() {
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

        editOkPassword.addTextChangedListener(new TextWatcher() {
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

    public void goback(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick posts to the handler after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
