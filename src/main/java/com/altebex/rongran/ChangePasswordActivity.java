/*
 * Changes the user's password. Three fields (old, new, confirm) are checked on submit, old and new
 * are sent through HttpView, and the reply comes back on mHandler. The submit button's enabled
 * state and colours follow the fields through TextWatchers that call enableSubmitIfReady on each
 * edit. A code-1 reply carrying a token stores it under phone_token, shows a toast and closes the
 * screen; codes 404 and 888 only show a toast.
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
import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.altebex.rongran.utils.HttpView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity {

    @BindView(R.id.change_register_mobile)
    EditText changeRegisterMobile;
    @BindView(R.id.change_register_password)
    EditText changeRegisterPassword;
    @BindView(R.id.change_ok_password)
    EditText changeOkPassword;
    @BindView(R.id.change_register_ok)
    Button changeRegisterOk;
    /**
     * This instance's handler, built in onCreate; HttpView posts its result here with the code
     * passed as the last constructor argument.
     */
    public Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        // Built with the no-argument Handler constructor, so it runs on the thread that executes
        // onCreate, the UI thread, and may touch views and show toasts.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 得到token
                    case 1:
                        // Code 1 is the one passed to HttpView in onViewClicked. If msg.obj isn't
                        // valid JSON or has no "token" key, the JSONException is caught and
                        // printed, so no toast appears and the screen stays open.
                        JSONObject tJson;
                        try {
                            tJson = new JSONObject(
                                    String.valueOf(msg.obj));
                            if (tJson != null) {
                                String mToken = tJson.getString("token");
                                LocalStorage.set("phone_token", mToken);
                                Toast.makeText(ChangePasswordActivity.this, "成功修改密码", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 404:
                        Toast.makeText(ChangePasswordActivity.this, "请求失败,网络异常",
                                Toast.LENGTH_LONG).show();
                        break;
                    case 888:
                        // The cast expects a String in obj for this code; the text is shown as is.
                        String mStr = (String) msg.obj;
                        Toast.makeText(ChangePasswordActivity.this, mStr,
                                Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };

        // The watchers are added to the bound fields, so this must come after ButterKnife.bind,
        // before which those fields are null.
        watchInputs();

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "7");
        StatService.onPageEnd(this, "7");
    }

    @OnClick(R.id.change_register_ok)
    public void onViewClicked() {

        // The old password, from the field bound to change_register_mobile.
        String old_password = changeRegisterMobile.getText().toString();
        // Checks run in order old, new, confirm, then equality, and the first failure shows its
        // toast and returns without a request. Example: new "abc" and confirm "abd" pass the three
        // empty checks and stop at the equality check.
        if (old_password == null || "".equals(old_password)) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }

        String new_password = changeRegisterPassword.getText().toString();
        if (new_password == null || "".equals(new_password)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        String confirm_password = changeOkPassword.getText().toString();
        if (confirm_password == null || "".equals(confirm_password)) {
            Toast.makeText(this, "确定新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!new_password.equals(confirm_password)){
            Toast.makeText(this, "新密码输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only old and new go to the server; the confirmation is used just for the local
        // comparison above.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("old_password", old_password));
        params.add(new BasicNameValuePair("new_password", new_password));



        // The last argument, 1, becomes msg.what of the reply, which selects case 1 in mHandler.
        HttpView client = new HttpView(this, mHandler, "user/update_password?", params, 1);
        client.getHttp();
    }
    // 三个输入框都有内容时才启用提交按钮
    public void enableSubmitIfReady() {
        // A field counts as filled when it has at least one character, spaces included. onCreate
        // doesn't call this, so until the first edit the button keeps the state and look set by
        // the layout.
        boolean hasOld = changeRegisterMobile.getText().toString().length() > 0;
        boolean hasNew = changeRegisterPassword.getText().toString().length() > 0;
        boolean hasConfirm = changeOkPassword.getText().toString().length() > 0;
        // Any empty field disables the button and greys it; e.g. old "a", new "b", confirm empty
        // gives a grey, unclickable button. All three filled enables it with the other colour
        // pair.
        if (!hasOld || !hasNew || !hasConfirm) {
            changeRegisterOk.setClickable(false);
            changeRegisterOk.setEnabled(false);
            changeRegisterOk.setBackgroundColor(Color
                    .parseColor("#C3C3C3"));
            changeRegisterOk.setTextColor(Color
                    .parseColor("#ffffff"));

        } else {
            changeRegisterOk.setClickable(true);
            changeRegisterOk.setEnabled(true);
            changeRegisterOk.setBackgroundColor(Color
                    .parseColor("#FED23D"));
            changeRegisterOk.setTextColor(Color
                    .parseColor("#A27F14"));
        }
    }
    // 输入改变
    private void watchInputs() {
        // beforeTextChanged sees the text before the edit, so its call reflects the old state; the
        // call in afterTextChanged sees the new text and sets the final state. The same pair is
        // attached to each of the three fields.
        changeRegisterMobile.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                enableSubmitIfReady();
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void afterTextChanged(Editable editable) {
                enableSubmitIfReady();
            }
        });

        changeRegisterPassword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                enableSubmitIfReady();
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void afterTextChanged(Editable editable) {
                enableSubmitIfReady();
            }
        });

        changeOkPassword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                enableSubmitIfReady();
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void afterTextChanged(Editable editable) {
                enableSubmitIfReady();
            }
        });
    }

    //返回
    public void goback(View view) {
        // The View parameter gives this the public void name(View) signature Android requires of a
        // layout onClick handler; the parameter is not used.
        finish();
    }
}
