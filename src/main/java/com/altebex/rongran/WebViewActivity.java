/*
 * Shows one of five web pages, picked by the "web_id" extra, under a matching title. On the
 * loan-agreement page it also offers a button that submits a borrow application. onCreate picks
 * the title and URL, mostly from LocalStorage, builds mHandler, then calls init to set up the
 * WebView, load the URL and show the title. The pact_ok button sends message 1, which posts
 * "borrow/apply?" with the amount through HttpView under reply code 2. A reply that parses as a
 * JSON object opens ApplyingActivity. Codes 404 and 888 show toasts.
 */
package com.altebex.rongran;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.altebex.rongran.utils.CApplication;
import com.altebex.rongran.utils.HttpView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike TaoBaoActivity this extends BaseActivity, but it uses the same handler-and-HttpView
 * message pattern.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * This instance's handler; it gets the HttpView replies.
     */
    public Handler mHandler;
    @BindView(R.id.biaoti)
    TextView biaoti;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pact_ok)
    Button pactOk;
    @BindView(R.id.pact_web)
    LinearLayout pactWeb;
    /**
     * money comes from "borrow_amount_zong". It is sent as the loan amount, and for id "5" it is
     * also loaded as the page URL.
     */
    String web,money;
    String title,url;
    private CApplication myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        Intent i=getIntent();
        web=i.getStringExtra("web_id");
        money=i.getStringExtra("borrow_amount_zong");
        // web_id must be one of "1" to "5". A null id throws here, and any other value leaves
        // title and url null.
        if(web.equals("1")){
            title="费率查询";
            url = (String) LocalStorage.get("fee_mobile");
        }else if(web.equals("2")){
            // Only id "2" makes pactWeb visible, so the apply button is shown only with the loan
            // agreement.
            pactWeb.setVisibility(View.VISIBLE);
            title="借款协议";
            url = (String) LocalStorage.get("contract_mobile");
        }else if(web.equals("3")){
            title="借款秘籍";
            url = (String) LocalStorage.get("secret_mobile");
        }else if(web.equals("4")){
            title="用户注册协议";
            url = (String) LocalStorage.get("privacy_mobile");
        }else if(web.equals("5")){
            title="提示";
            // For id "5" the extra itself is the address, so the caller must pass a URL in
            // "borrow_amount_zong".
            url=money;
        }
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        List<NameValuePair> array = new ArrayList<NameValuePair>();
                        // The one parameter, "amount", carries the money extra exactly as it was
                        // received.
                        array.add(new BasicNameValuePair("amount",money));
                        HttpView client=new HttpView(WebViewActivity.this,mHandler,"borrow/apply?",array,2);
                        client.getHttp();
                        break;
                    case 2:
                        try {
                            // The reply is parsed only to check that it is a JSON object. A
                            // malformed reply hits the catch and stays on this page.
                            JSONObject json=new JSONObject(String.valueOf(msg.obj));

                            Intent intent=new Intent(WebViewActivity.this,ApplyingActivity.class);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 404: {
                        Toast toast = Toast.makeText(WebViewActivity.this, "请求失败,网络异常", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;
                    case 888: {
                        String data = (String) msg.obj;
                        Toast t1 = Toast.makeText(WebViewActivity.this, data, Toast.LENGTH_LONG);
                        t1.show();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // Must run after the if-chain above, because init reads title and url.
        init();

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this,"30");
        StatService.onPageEnd(this,"30");
    }
    private void init() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript, pinch zoom, wide viewport and overview mode let mobile-formatted pages scale
        // to fit the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //软件渲染
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.loadUrl(url);

        //  访问原地址,在本WebView中显示
        webView.setWebViewClient(new WebViewClient() {
            //  在webViewClient中重载
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true tells the WebView the navigation is handled, and the link has
                // been reloaded in this same view. On API 21+ the target comes from
                // request.getUrl().
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    view.loadUrl(request.getUrl().toString());
                }
                else{view.loadUrl(request.toString());}
                return true;
            }
        });
        // The title is set last, after the page has started loading.
        biaoti.setText(title);
    }
    /**
     * Has the public void (View) signature that an android:onClick attribute needs.
     */
    public void goback(View view) {
        finish();
    }
    @OnClick(R.id.pact_ok)
    public void onViewClicked() {
        // Goes through mHandler so the apply request and its reply are handled in the same switch.
        mHandler.sendEmptyMessage(1);
    }
}
