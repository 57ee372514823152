package com.altebex.rongran.utils;

import android.app.Application;
import android.content.pm.PackageManager;

import com.altebex.rongran.camerasurfaceview.LocalStorage;

/**
 * The application: gives LocalStorage its context and stores "label/versionName" under
 * versionCode_pmu, which the upload sends as its User-Agent.
 */
public class CApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so LocalStorage has a context before the set call below uses it.
        LocalStorage.context = this;
        String label = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // Stays empty when the package lookup fails, leaving "label/" as the stored value.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LocalStorage.set("versionCode_pmu", label + "/" + versionName);
    }
}
