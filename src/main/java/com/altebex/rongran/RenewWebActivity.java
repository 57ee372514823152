/*
 * Loads the URL passed in the "borrow_amount_zong" extra into a WebView with JavaScript, zoom and
 * fit-to-width layout turned on. Links followed in the page stay inside that same WebView. As a
 * BaseActivity, the screen also closes when "com.andly.bro" is broadcast, and its back button
 * finishes only this screen.
 */
package com.altebex.rongran;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;

/**
 * 易码代支付页：在 WebView 中打开 "borrow_amount_zong" 里的 pay_data 地址。
 */
public class RenewWebActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_web);
        webView = findViewById(R.id.renew_web);
        String url = getIntent().getStringExtra("borrow_amount_zong");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // The software layer type turns off hardware acceleration for this one view only.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.loadUrl(url);
        // Links open in this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                // Returning true tells the WebView that this callback has handled the navigation
                // itself through loadUrl, so the WebView does not load the request a second time.
                return true;
            }
        });

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "18");
        StatService.onPageEnd(this, "18");
    }

    public void goback(View view) {
        finish();
    }
}
