/*
 * Shows the phone number saved under tel_mobile and offers two actions. The phone icon hands off
 * to the call helper; the online-support icon fills Unicorn user info from the stored
 * secret_mobile_idd and secret_mobile_na values and opens the Unicorn service screen for a fixed
 * group.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.altebex.rongran.utils.call;

public class ContactUsActivity extends Activity {

    @BindView(R.id.contact_us_dh)
    ImageView contactUsDh;
    @BindView(R.id.contact_us_tel)
    TextView contactUsTel;
    @BindView(R.id.zaixian_kefu)
    ImageView zaixianKefu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);

        // The cast expects the stored value to be a String or null.
        String tel_t = (String) LocalStorage.get("tel_mobile");
        contactUsTel.setText(tel_t);

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "14");
        StatService.onPageEnd(this, "14");
    }

    //点击返回
    public void goback(View view) {
        this.finish();
    }

    /**
     * One handler serves both icons; the clicked view's id picks the branch.
     */
    @OnClick({R.id.contact_us_dh,R.id.zaixian_kefu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.contact_us_dh:
                // A new call object is made on each click, built on this activity.
                call phoneCall = new call(this);
                phoneCall.call();
                break;
            case R.id.zaixian_kefu:
                final String title = "在线客服";

                String secret_mobile_idd = (String) LocalStorage.get("secret_mobile_idd");
                String secret_mobile_na = (String) LocalStorage.get("secret_mobile_na");


                // Builds the custom fields as a JSON array of key/value objects, e.g.
                // [{"key":"real_name","value":"<name>"},{"key":"mobile_phone","value":"<mobile>"}];
                // a null stored value is written as JSON null by addProperty.
                JsonArray array = new JsonArray();

                JsonObject user = new JsonObject();
                user.addProperty("key", "real_name");
                user.addProperty("value", secret_mobile_na);
                array.add(user);

                JsonObject phone = new JsonObject();
                phone.addProperty("key", "mobile_phone");
                phone.addProperty("value", secret_mobile_idd);
                array.add(phone);

                YSFUserInfo userInfo = new YSFUserInfo();
                // The stored mobile is the user id, as on the verification screens.
                userInfo.userId = secret_mobile_idd;
                userInfo.authToken = "auth-token-from-user-server";
                //设置自定义信息字段
                userInfo.data = array.toString();
                // The same JSON string goes both into the user info and into the ConsultSource
                // built next.
                Unicorn.setUserInfo(userInfo);

                ConsultSource source = new ConsultSource(secret_mobile_idd, userInfo.data, "custom information string");
                source.groupId = Long.parseLong("803650"); // 跳转到指定的客服组
                Unicorn.openServiceActivity(LocalStorage.context, title, source);
                break;
        }
    }
}
