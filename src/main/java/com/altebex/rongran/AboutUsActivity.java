/*
 * Shows the application label and its own version name, both read from the package manager, and
 * closes when the back button is pressed. The version is looked up for this app's own package, and
 * a NameNotFoundException there only prints its trace and leaves the version text as the layout
 * set it.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

/**
 * 关于我们：应用名称和版本号。
 */
public class AboutUsActivity extends Activity {

    TextView aboutName;
    TextView aboutVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        aboutName = findViewById(R.id.about_name);
        aboutVersion = findViewById(R.id.about_version);
        // loadLabel falls back to the package name when the application has no label.
        aboutName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            aboutVersion.setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The page is reported as resumed, paused, started and ended back to back, all within
        // onCreate.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "12");
        StatService.onPageEnd(this, "12");
    }

    public void goback(View view) {
        finish();
    }
}
