/*
 * Each of the two sources is wrapped in its own try, so an exception in either only moves on to
 * the next step.
 */
package com.altebex.rongran.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The device id: the IMEI where the app may read it, else ANDROID_ID; "" at worst. */
public class Imei {
    public static String getIMEI(Context context) {
        String id = null;
        try {
            // The permission check comes first, so getDeviceId is only called when
            // READ_PHONE_STATE is granted.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            id = null;
        }
        // An empty IMEI counts as missing, so ANDROID_ID is tried.
        if (id == null || id.equals("")) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        return id == null ? "" : id;
    }
}
