/*
 * Settings screen with three rows. onCreate inflates the layout, binds the rows and records a
 * Baidu statistics page view. Tapping the password row opens the login screen or the password
 * change screen, depending on whether a phone token is stored. The other two rows do nothing yet.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.camerasurfaceview.LocalStorage;

public class InstallActivity extends Activity {

    @BindView(R.id.install_pass)
    LinearLayout installPass;
    @BindView(R.id.install_car)
    LinearLayout installCar;
    @BindView(R.id.install_gx)
    LinearLayout installGx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        ButterKnife.bind(this);
        //百度统计开始与结束
        StatService.onResume(this);
        // Resume, pause, page start and page end are all reported back to back, so the page view
        // is logged on each creation but the time spent on screen is not.
        StatService.onPause(this);
        StatService.onPageStart(this,"28");
        StatService.onPageEnd(this,"28");
    }

    /**
     * Ends this activity, so the user returns to whatever screen started it.
     */
    public void goback(View view) {
        this.finish();
    }

    @OnClick({R.id.install_pass, R.id.install_car, R.id.install_gx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.install_pass:
                String phone_t = (String) LocalStorage.get("phone_token");
                // A missing token and an empty one both count as logged out.
                if (phone_t == null||"".equals(phone_t)) {
                    // 没登录
                    Intent intent = new Intent(this, EnterActivity.class);
                    this.startActivity(intent);
                } else {
                    // 有登录
                    Intent intent = new Intent(this, ChangePasswordActivity.class);
                    this.startActivity(intent);
                }
                break;
            // These rows are bound and clickable but have no action.
            case R.id.install_car:
                break;
            case R.id.install_gx:
                break;
        }
    }
}
