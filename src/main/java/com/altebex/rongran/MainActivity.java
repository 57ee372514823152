/*
 * Runs the app's home screen: a card showing the credit limit, the remaining amount and the
 * verification state, plus a side drawer whose header rows open login, verification, orders, web
 * pages, settings, contact and logout. onCreate wires the views and posts messages to mHandler,
 * which starts the HTTP requests through HttpView and later parses their JSON replies into fields
 * and views. Click handlers read the stored token and the reply fields phone_t, v_status,
 * can_borrow_amount and is_apply_borrow to choose between the login screen, a toast or a feature
 * screen. When the server reports a higher version, showUpdateDialog leads to downloadApk,
 * startDownload, the completion receiver, install and hasMatchingSignature, in that order.
 */
package com.altebex.rongran;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.utils.MyGridView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * The activity is its own listener for the drawer menu and for the header rows, which are views
 * inside the navigation header rather than menu items, so their taps arrive in onClick.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    Toolbar toolbar;
    private LinearLayout approve;
    private LinearLayout overdue;
    private LinearLayout chaxun;
    private LinearLayout guanyu;
    private LinearLayout lianxi;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private DownloadManager dm;
    private long enqueue;
    private TextView my_rz;
    private TextView my_tel;
    private BroadcastReceiver receiver;
    private Button install;
    private Button tuichu;
    /**
     * Server-side version code, filled by message 2 and compared with versionCode.
     */
    int version;
    int versionCode;
    /**
     * Cached copy of LocalStorage "phone_token"; null or empty means logged out, and loadUserInfo
     * reads only this field.
     */
    String phone_t;
    /**
     * Holds the placeholder until a user-info reply stores the real name here and in LocalStorage.
     */
    String na="未认证";
    String mobile;
    String download_url;//应用新地址
    String update_msg;
    /**
     * Set by message 3 and read by the borrow button; null until the first user-info reply has
     * been parsed.
     */
    String can_borrow_amount;
    String is_apply_borrow;
    /**
     * Mirrors the server's verification state ("none", "waiting", "yes" or empty); click handlers
     * do nothing while it is null or empty.
     */
    String v_status;
    NavigationView navigationView;
    /**
     * Null until ButterKnife.bind runs in onCreate, so no message handler may touch these views
     * before that.
     */
    @BindView(R.id.undrawn)
    TextView undrawn;

    @BindView(R.id.remaining_undrawn)
    TextView remainingUndrawn;
    @BindView(R.id.approve_renz)
    TextView approveRenz;
    @BindView(R.id.approve_ok)
    Button approveOk;

    @BindView(R.id.approve_lin)
    LinearLayout approveLin;
    @BindView(R.id.borrow_money_ok)
    LinearLayout borrowMoneyOk;
    @BindView(R.id.borrow_money_huan)
    LinearLayout borrowMoneyHuan;
    @BindView(R.id.borrow_money_dingdan)
    LinearLayout borrowMoneyDingdan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setContentView(R.layout.activity_main);
        setSupportActionBar(toolbar);
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState draws the toolbar's drawer icon in the state matching the drawer.
        toggle.syncState();

        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo("com.altebex.rongran",0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Kept so message 2 can compare the installed version with the server's.
        versionCode = packInfo.versionCode;


        ImageView img = (ImageView) findViewById(R.id.app_bar_img);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // getHeaderView(0) is the drawer's first header layout; every row used here is looked up
        // in it.
        approve = navigationView.getHeaderView(0).findViewById(R.id.my_approve);
        approve.setOnClickListener(this);
        overdue = navigationView.getHeaderView(0).findViewById(R.id.my_overdue);
        overdue.setOnClickListener(this);
        chaxun = navigationView.getHeaderView(0).findViewById(R.id.my_chaxun);
        chaxun.setOnClickListener(this);
        guanyu = navigationView.getHeaderView(0).findViewById(R.id.my_guanyu);
        guanyu.setOnClickListener(this);
        lianxi = navigationView.getHeaderView(0).findViewById(R.id.my_lianxi);
        lianxi.setOnClickListener(this);
        install = navigationView.getHeaderView(0).findViewById(R.id.bar_install);
        install.setOnClickListener(this);
        tuichu = navigationView.getHeaderView(0).findViewById(R.id.bar_tuichu_denglu);
        tuichu.setOnClickListener(this);
        my_rz = navigationView.getHeaderView(0).findViewById(R.id.nav_my_rz);
        my_tel = navigationView.getHeaderView(0).findViewById(R.id.nav_my_tel);
        // Besides filling the @BindView fields, bind wires the four card buttons to onViewClicked.
        ButterKnife.bind(this);
        // Read after ButterKnife.bind so that loadUserInfo below can already rely on the bound
        // views when replies arrive.
        phone_t = (String) LocalStorage.get("phone_token");

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        // Config and version data are always fetched at start. User info is fetched only when a
        // token is stored, through loadUserInfo.
        mHandler.sendEmptyMessage(1);
        //百度

        //加载启动统计分析
        StatService.onResume(this);
        StatService.onPause(this);

        //自定义事件统计分析
        StatService.onPageStart(this,"3");
        StatService.onPageEnd(this,"3");

        loadUserInfo();

    }

    /**
     * Posts message 4, a user-info request, only when phone_t holds a token; with null or empty it
     * does nothing. Because it reads the field and not LocalStorage, callers that refresh phone_t
     * afterwards send the request with the token state from before the refresh.
     */
    private void loadUserInfo() {
        if (phone_t == null || "".equals(phone_t)){

        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Routes taps on the drawer header rows; rows that need an account send logged-out users to
     * EnterActivity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_overdue) {
            // The request is asynchronous, so the v_status checked below comes from an earlier
            // reply, not from the one this call triggers.
            loadUserInfo();
            phone_t = (String) LocalStorage.get("phone_token");
            if (phone_t == null || "".equals(phone_t)) {
                Intent intent = new Intent(this, EnterActivity.class);
                startActivity(intent);
            } else {
                // Before any user-info reply, or when the server sent an empty state, this tap
                // opens nothing.
                if (v_status!=null && !"".equals(v_status)){
                    if (v_status.equals("yes")){

                        Intent intent = new Intent(this, BorrowOrderActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(this,"您尚未完成认证，请先认证", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(this, ApproveActivity.class);
                        startActivity(intent);
                    }
                }
            }

        } else if (v.getId() == R.id.my_approve) {
            loadUserInfo();
            phone_t = (String) LocalStorage.get("phone_token");
            if (phone_t == null || "".equals(phone_t)) {
                Intent intent = new Intent(this, EnterActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ApproveActivity.class);
                startActivity(intent);
            }

        }
        else if (v.getId() == R.id.my_chaxun) {
            loadUserInfo();
            // Opens a web page chosen by web_id "3" without any login check.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("web_id","3");
            startActivity(intent);
        }
        else if (v.getId() == R.id.my_guanyu) {
            loadUserInfo();
            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);

        }
        else if (v.getId() == R.id.my_lianxi) {
            loadUserInfo();
            phone_t = (String) LocalStorage.get("phone_token");
            if (phone_t == null || "".equals(phone_t)) {
                Intent intent = new Intent(this, EnterActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ContactUsActivity.class);
                startActivity(intent);
            }

        }
        else if (v.getId() == R.id.bar_install) {
            loadUserInfo();
            Intent intent = new Intent(this, InstallActivity.class);
            startActivity(intent);
        }
        else if (v.getId() == R.id.bar_tuichu_denglu) {
            // Logout asks for confirmation only when a token exists; otherwise the login screen
            // opens instead.
            loadUserInfo();
            phone_t = (String) LocalStorage.get("phone_token");
            if (phone_t == null || "".equals(phone_t)){
                Intent intent = new Intent(this, EnterActivity.class);
                startActivity(intent);
            }else {
                showPopwindow(v);
            }
        }

    }

    /**
     * Builds a full-screen confirmation popup from a shared layout, showing its text block and
     * hiding its grid. Confirming clears the token both in memory and in LocalStorage and resets
     * the header and card to their logged-out texts.
     */
    @SuppressLint("NewApi")
    private void showPopwindow(View view) {
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
        TextView tvSearch = popupWindowView.findViewById(R.id.submit);
        TextView title = popupWindowView.findViewById(R.id.title);
        TextView content = popupWindowView.findViewById(R.id.content);
        content.setVisibility(View.VISIBLE);
        MyGridView content_gridview = popupWindowView.findViewById(R.id.content_gridview);
        content_gridview.setVisibility(View.GONE);
        // The last argument makes the popup focusable, so it takes key events such as Back.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true); // 设置popupwindow可点击
        // A non-null background lets Back and outside touches close the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        tvSearch.setText("确定");
        title.setText("退出登录");
        content.setText("您确定退出登录吗？");
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the field and the stored item are cleared, so later loadUserInfo calls and
                // the token checks in the click handlers see a logged-out user.
                phone_t = "";
                LocalStorage.removeItem("phone_token");
                my_tel.setText("");
                my_rz.setText("未登入");
                // 3000 is the amount shown while logged out, before any server reply supplies the
                // real limit.
                undrawn.setText("3000");
                remainingUndrawn.setText("剩余可用额度（元）：3000");
                approveRenz.setText("你尚未完成认证");
                approveRenz.setTextColor(Color.parseColor("#518FD1"));
                // Message 3 hides this block once verification is "yes", so logout shows it again.
                approveLin.setVisibility(View.VISIBLE);
                // The toast is posted through the handler as message 5 rather than shown directly.
                mHandler.sendEmptyMessage(5);
                popupWindow.dismiss();
            }
        });
        ImageButton closepop = popupWindowView.findViewById(R.id.closepop);
        closepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Any drawer menu item only closes the drawer; the real navigation is in the header rows.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Handles the four card buttons bound by ButterKnife; as in onClick, each re-reads the stored
     * token before deciding.
     */
    @OnClick({R.id.approve_ok, R.id.borrow_money_ok, R.id.borrow_money_huan, R.id.borrow_money_dingdan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.approve_ok:
                loadUserInfo();
                phone_t = (String) LocalStorage.get("phone_token");
                if (phone_t == null || "".equals(phone_t)) {
                    Intent intent = new Intent(this, EnterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ApproveActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.borrow_money_ok:
                loadUserInfo();
                phone_t = (String) LocalStorage.get("phone_token");
                if (phone_t == null || "".equals(phone_t)) {
                    Intent intent = new Intent(this, EnterActivity.class);
                    startActivity(intent);
                } else {
                    if (v_status!=null && !"".equals(v_status)){
                        if (v_status.equals("yes")){
                            // The amount is compared as text, so only the exact string "0"
                            // triggers the repayment toast.
                            if (can_borrow_amount.equals("0")) {
                                Toast.makeText(this,"您的额度已用完，请先还款。",Toast.LENGTH_LONG).show();
                            }else {
                                // "no" blocks the request with a toast; any other value opens the
                                // borrow screen.
                                if (is_apply_borrow.equals("no")) {
                                    Toast.makeText(this, "借款申请失败，如有疑问请联系客服！", Toast.LENGTH_LONG).show();
                                }else {
                                    Intent intent = new Intent(this, BorrowMoneyActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }else {
                            Toast.makeText(this,"您尚未完成认证，请先认证", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(this, ApproveActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.borrow_money_huan:
                loadUserInfo();
                phone_t = (String) LocalStorage.get("phone_token");
                if (phone_t == null || "".equals(phone_t)) {
                    Intent intent = new Intent(this, EnterActivity.class);
                    startActivity(intent);
                } else {
                    if (v_status!=null && !"".equals(v_status)){
                        if (v_status.equals("yes")){
                            Intent intent = new Intent(this, BorrowOrderActivity.class);
                            startActivity(intent);
                        }else {
                            Toast.makeText(this,"您尚未完成认证，请先认证", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(this, ApproveActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.borrow_money_dingdan:
                loadUserInfo();
                // Opens the web page chosen by web_id "1", with no login check.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_id","1");
                startActivity(intent);
                break;
        }
    }
    //用户数据
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //获取信息
                    List<NameValuePair> jsona = new ArrayList<NameValuePair>();
                    // The last argument, 2, pairs this request with case 2, which parses the
                    // config reply.
                    HttpView client = new HttpView(MainActivity.this, mHandler, "home/index?", jsona,2);
                    client.getHttp();
                    break;
                case 2:
                    try {
                        // msg.obj goes through String.valueOf, so a null reply becomes the text
                        // "null", fails to parse and lands in the catch below.
                        JSONObject tJson = new JSONObject(String.valueOf(msg.obj));
                        version = tJson.getInt("version");
                        download_url =tJson.getString("download_url");
                        update_msg =tJson.getString("update_msg");
                        // getString throws on a missing key, so for example a reply without "tel"
                        // leaves the URLs unsaved and skips the version check.
                        String tel =tJson.getString("tel");
                        LocalStorage.set("tel_mobile",tel);
                        JSONObject urls = tJson.getJSONObject("urls");
                        String fee =  urls.getString("fee");
                        LocalStorage.set("fee_mobile",fee);
                        String contract =  urls.getString("contract");
                        LocalStorage.set("contract_mobile",contract);
                        String secret =  urls.getString("secret");
                        LocalStorage.set("secret_mobile",secret);
                        String privacy =  urls.getString("privacy");
                        LocalStorage.set("privacy_mobile",privacy);

                        // versionCode is this install's, read in onCreate. The dialog only
                        // appears when the server reports a strictly higher number, for example 12
                        // against 11; equal or lower numbers do nothing.
                        if (version > versionCode) {
                            showUpdateDialog();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 3:
                    try {
                        // Fields are set in order, so a missing key stops the parse there and
                        // leaves later fields such as v_status or is_apply_borrow at their old
                        // values.
                        JSONObject info = new JSONObject(String.valueOf(msg.obj));
                        mobile = info.getString("mobile");
                        LocalStorage.set("secret_mobile_idd",mobile);
                        my_tel.setText(mobile);
                        na = info.getString("name");
                        LocalStorage.set("secret_mobile_na",na);
                        my_rz.setText(na);
                        String credit_limit =info.getString("credit_limit");
                        undrawn.setText(credit_limit);
                        can_borrow_amount =info.getString("can_borrow_amount");
                        remainingUndrawn.setText("剩余可用额度（元）："+can_borrow_amount);

                        v_status = info.getString("v_status");
                        // Any state other than these four leaves the label unchanged.
                        if (v_status.equals("none")){
                            approveRenz.setText("你尚未完成认证");
                            approveRenz.setTextColor(Color.parseColor("#518FD1"));
                        }else if (v_status.equals("waiting")){
                            approveRenz.setText("正在认证中……");
                            approveRenz.setTextColor(Color.parseColor("#518FD1"));
                        }else if (v_status.equals("yes")){
                            approveRenz.setText("完成认证");
                            approveRenz.setTextColor(Color.parseColor("#04AE29"));
                            // The verification block is hidden only for "yes"; the logout popup
                            // makes it visible again.
                            approveLin.setVisibility(View.GONE);
                        }else if (v_status.equals("")){
                            approveRenz.setText("认证未通过");
                            approveRenz.setTextColor(Color.parseColor("#D44238"));
                        }
                        is_apply_borrow = info.getString("is_apply_borrow");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    //获取信息
                    List<NameValuePair> jsonm = new ArrayList<NameValuePair>();
                    // Pairs this request with case 3, which parses the user-info reply.
                    HttpView client1 = new HttpView(MainActivity.this, mHandler, "user/get_info?", jsonm,3);
                    client1.getHttp();


                    break;
                case 5:
                    Toast.makeText(MainActivity.this, "已退出登录",Toast.LENGTH_LONG).show();
                    break;
                // Shows a fixed network-failure text for the 404 code.
                case 404:
                    Toast.makeText(MainActivity.this, "请求失败,网络异常",Toast.LENGTH_LONG).show();
                    break;
                case 888:
                    // Code 888 carries a text in obj that is shown exactly as received.
                    String data = (String) msg.obj;
                    Toast.makeText(MainActivity.this, data,Toast.LENGTH_LONG).show();
                    break;
            }

        }

    };

    /**
     * Unlike loadUserInfo, this requests user info on every return to the screen, whether or not a
     * token is stored.
     */
    @Override
    protected void onRestart() {

        // 返回本界面时重新获取用户信息
        mHandler.sendEmptyMessage(4);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // receiver stays null until an update download has been started, so most runs skip this.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Built as non-cancelable with only a positive button, so Back and outside touches cannot
     * close it.
     */
    private void showUpdateDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle("更新提示");
        dialog.setMessage(update_msg);
        dialog.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The field is looked up on the superclass of the dialog's runtime class; any
                // failure falls into the empty catch, which also skips hiding the button and
                // starting the download.
                try {
                    Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing"); //获得父类中的mShowing变量
                    field.setAccessible(true);
                    // 将mShowing变量设为false，表示对话框已关闭
                    field.set(dialogInterface, false);
                    dialogInterface.dismiss();
                    ((AlertDialog)dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                    // Only reached when every reflection step above succeeded.
                    downloadApk();

                } catch (Exception e) {
                }
            }


        });

        dialog.show();
    }
    /**
     * Registers the completion receiver before asking for storage permission, so it is in place
     * when the download finishes. The returned 1 is constant and unused by the caller.
     */
    private int downloadApk() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast is handled without checking which download finished; install
                // verifies the file itself.
                install(context);
            }
        };
        // A new receiver is registered each time an update is started; onDestroy unregisters it.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // 申请存储权限后再下载
        RxPermissions.getInstance(MainActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // On devices before Android 6.0 this arrives as true without asking. If
                        // permission is refused, nothing is downloaded and the receiver stays
                        // registered until onDestroy.
                        if (granted) { // 在android 6.0之前会默认返回true
                            // 已经获取权限
                            startDownload(download_url);
                        }
                    }
                });

        return 1;
    }
    /**
      * 下载完成后安装新版本APK
      *
      * @param context
      */
    public void install( Context context) {
        // Must be the same fixed name and folder that startDownload saves to.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "myApp.apk");
        // An unreadable file, or one from another package or signer, ends here without prompting.
        if (!hasMatchingSignature(file)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string has to match the FileProvider declared for this app, or
            // getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(MainActivity.this, "com.altebex.rongran.fileprovider", file);

            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the system installer start in its own task.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
    }

    /**
     * Returns true only when the archive parses, names this app's package and carries a signature
     * array equal element by element, in the same order and count, to the installed app's. For
     * example, one matching signer against one installed signer passes; a different signer or an
     * extra one fails.
     */
    private boolean hasMatchingSignature(File apk) {
        PackageManager pm = getPackageManager();
        // Returns null when the file is missing or cannot be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the download to the system DownloadManager, which runs it in the background;
     * completion is reported through the broadcast registered in downloadApk.
     */
    private void startDownload(String downUrl) {
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(downUrl));
        request.setMimeType("application/vnd.android.package-archive");
        // 设置下载的路径；先删去上次的安装包，新包才会以同名保存
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "myApp.apk").delete();
        // The target path equals the one install reads, so both steps must change together.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "myApp.apk");
        // The notification stays visible while downloading and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载新版本");


        enqueue = dm.enqueue(request);
    }



}
