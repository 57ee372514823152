/*
 * Joins the stored number into a tel: URI. ACTION_DIAL only opens the dialer with the number
 * filled in, so no call permission is needed.
 */
package com.altebex.rongran.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.altebex.rongran.camerasurfaceview.LocalStorage;

/** Opens the dialer on the hotline stored under tel_mobile. */
public class call {
    private Context context;

    public call(Context context) {
        this.context = context;
    }

    public void call() {
        // String concatenation turns a missing tel_mobile into "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + LocalStorage.get("tel_mobile")));
        context.startActivity(intent);
    }
}
