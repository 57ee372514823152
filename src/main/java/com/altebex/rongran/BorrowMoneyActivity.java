/*
 * Shows the loan application screen. On creation it asks the server for loan terms and fills in
 * the amount, days, fees, transferred amount, card name, formula and the list of amounts offered.
 * Every step runs through mHandler by message code: 1 starts the initial request, 2 carries its
 * JSON, 3 carries fees fetched again after an amount is picked in the popup picker, and 404 and
 * 888 report failures. The confirm button reads the shown amount and uses the server's
 * emergency-contact status to open either the contact form or a web page with that amount.
 */
package com.altebex.rongran;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.entity.Pickers;
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.utils.LoadingDialog;
import com.altebex.rongran.view.PickerScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorrowMoneyActivity extends BaseActivity {

    @BindView(R.id.money_xiala)
    LinearLayout moneyXiala;
    @BindView(R.id.money_ok)
    Button moneyOk;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.l_ga)
    LinearLayout lGa;
    @BindView(R.id.l_gb)
    LinearLayout lGb;
    @BindView(R.id.l_gc)
    LinearLayout lGc;
    @BindView(R.id.borrow_days)
    TextView borrowDays;
    @BindView(R.id.interest_fee)
    TextView interestFee;
    @BindView(R.id.manage_fee)
    TextView manageFee;
    @BindView(R.id.transferred_amount)
    TextView transferredAmount;
    @BindView(R.id.bankcard_name)
    TextView bankcardName;
    @BindView(R.id.borrow_formula)
    TextView borrowFormula;
    PickerScrollView pickerScrollView;
    private View popupWindowView;
    private PopupWindow popupWindow;
    /**
     * Picker entries built from borrow_amount_list in the case 2 reply; it stays null until that
     * reply parses, which keeps the amount picker from opening.
     */
    private List<Pickers> list;
    /**
     * Holds the server's "yes" or "no", which decides where the confirm button leads; it is null
     * before the initial reply arrives.
     */
    private String v_emergency_status;
    /**
     * Created in case 1 and closed by the reply and error cases, so those later cases depend on
     * case 1 having run first.
     */
    LoadingDialog loading;
    /**
     * This instance's handler, built in onCreate; HttpView posts its replies to it.
     */
    public Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_money);
        ButterKnife.bind(this);

        //加载借款页面参数，如利息等
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes 2 and 3 are the request codes given to HttpView below, and under those
                // codes msg.obj is parsed as the JSON reply.
                switch (msg.what) {
                    case 1:// 开启网络加载
                        loading=new LoadingDialog(BorrowMoneyActivity.this);
                        loading.showDialog();
                        List<NameValuePair> array = new ArrayList<NameValuePair>();
                        // Sends an empty parameter list; request code 2 routes the response to the
                        // case below that fills the whole screen.
                        HttpView httpView=new HttpView(BorrowMoneyActivity.this, mHandler,"borrow/apply_init?",array,2);
                        httpView.getHttp();
                        break;
                    case 2:// 成功
                       try {
                            // String.valueOf turns a null msg.obj into "null", which fails to
                            // parse and lands in the catch.
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));

                            // getString throws when a key is absent, so one missing key stops all
                            // later fields from being filled; for example, without manage_fee the
                            // manage fee and every field after it stay unset.
                            String borrow_amount=tJson.getString("borrow_amount");
                            money.setText(borrow_amount+"元");

                            String borrow_days=tJson.getString("borrow_days");
                            borrowDays.setText(borrow_days+"天");

                            String interest_fee=tJson.getString("interest_fee");
                            interestFee.setText(interest_fee+"元");

                            String manage_fee=tJson.getString("manage_fee");
                            manageFee.setText(manage_fee+"元");

                            String transferred_amount=tJson.getString("transferred_amount");
                            transferredAmount.setText(transferred_amount+"元");

                            String bankcard_name=tJson.getString("bankcard_name");
                            bankcardName.setText(bankcard_name);

                           String formula=tJson.getString("formula");
                           borrowFormula.setText(formula);

                            v_emergency_status=tJson.getString("v_emergency_status");

                            // Each amount string is paired with its index as a string, so
                            // ["500","1000"] gives entries ("500","0") and ("1000","1").
                            list=new ArrayList<Pickers>();
                            JSONArray amount_list=tJson.getJSONArray("borrow_amount_list");
                            for (int i=0;i<amount_list.length();i++){
                                list.add(new Pickers(amount_list.getString(i), Integer.toString(i)));
                            }

                           loading.closeDialog();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        break;
                    // Reply to the fee request sent when a picker amount is selected; only the
                    // amount and fee figures refresh, while card name, formula, status and the
                    // picker list keep their values from case 2.
                    case 3:// 成功
                        try {
                            JSONObject tJson = new JSONObject(String.valueOf(msg.obj));

                            String borrow_amount=tJson.getString("borrow_amount");
                            money.setText(borrow_amount+"元");

                            String borrow_days=tJson.getString("borrow_days");
                            borrowDays.setText(borrow_days+"天");

                            String interest_fee=tJson.getString("interest_fee");
                            interestFee.setText(interest_fee+"元");

                            String manage_fee=tJson.getString("manage_fee");
                            manageFee.setText(manage_fee+"元");

                            String transferred_amount=tJson.getString("transferred_amount");
                            transferredAmount.setText(transferred_amount+"元");

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        break;
                    case 404:

                        // Waits 5 seconds (5*1000 ms) before closing the dialog and showing the
                        // network-failure toast.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!loading.equals("")||loading!=null){
                                    loading.closeDialog();
                                }

                                Toast.makeText(BorrowMoneyActivity.this, "请求失败,网络异常",  Toast.LENGTH_LONG).show();
                            }
                        }, 5*1000);


                        break;
                    case 888:
                        // Under this code msg.obj is a plain message text shown as is, not JSON.
                        String data = (String) msg.obj;
                        if (!loading.equals("")||loading!=null){
                            loading.closeDialog();
                        }

                        Toast.makeText(BorrowMoneyActivity.this, data,  Toast.LENGTH_LONG).show();

                        break;
                }

            }
        };
        // Queues case 1 instead of calling it directly, so the request starts from the message
        // loop after onCreate returns.
        mHandler.sendEmptyMessage(1);
        // Reports a resume and pause pair, then a start and end for page "9", to the Baidu
        // statistics service straight away during creation.
        StatService.onResume(this);
        StatService.onPause(this);
        // 记录单一Activity页面
        StatService.onPageStart(BorrowMoneyActivity.this, "9");
        StatService.onPageEnd(BorrowMoneyActivity.this, "9");


    }


    /**
     * Closes this screen; the view argument only fits the click handler signature.
     */
    public void goback(View v){
        finish();
    }

    @OnClick({R.id.money_xiala, R.id.money_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.money_xiala:
                // Opens the picker only after case 2 has filled the list with at least one amount.
                if (list!=null&&list.size()>0) {
                    showPopwindow(view);
                }
                break;
            case R.id.money_ok:
                String ze=money.getText().toString();
                // 额度未加载（如网络失败）时不提交
                if ("".equals(ze)) {
                    break;
                }
                // Drops the last character, the "元" unit suffix added when the text was set, e.g.
                // "1000元" becomes "1000".
                String newStr = ze.substring(0, ze.length() -1);
                // Only "no" and "yes" lead anywhere; any other status, including null before the
                // reply arrives, leaves the tap with no effect.
                if ("no".equals(v_emergency_status)){
                    Intent intent=new Intent(BorrowMoneyActivity.this,EmergencyContactActivity.class);
                    // The bare amount travels to either screen as the borrow_amount_zong extra.
                    intent.putExtra("borrow_amount_zong",newStr);
                    startActivity(intent);

                }else if ("yes".equals(v_emergency_status)){
                    // Besides the amount, WebViewActivity also receives web_id "2".
                    Intent intent=new Intent(BorrowMoneyActivity.this,WebViewActivity.class);
                    intent.putExtra("web_id", "2");
                    intent.putExtra("borrow_amount_zong",newStr);
                    startActivity(intent);

                }else if (v_emergency_status==null||"".equals(v_emergency_status)){

                }

                break;
        }
    }
    @SuppressLint("NewApi")
    private void showPopwindow(View view) {
        popupWindowView = LayoutInflater.from(BorrowMoneyActivity.this).inflate(R.layout.picker_layout, null);
        pickerScrollView= popupWindowView.findViewById(R.id.pickerscrlllview);
        Button b = popupWindowView.findViewById(R.id.picker_yes);
        Button q = popupWindowView.findViewById(R.id.picker_qx);
        if (list!=null) {
            pickerScrollView.setData(list);
            pickerScrollView.setSelected(0);
        }
        // Each selection the picker reports sends a borrow/fee request with the shown amount; its
        // reply comes back as code 3 and updates the fee fields while the popup is still open.
        pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Pickers pickers) {
                List<NameValuePair> jsona = new ArrayList<NameValuePair>();
                jsona.add(new BasicNameValuePair("amount",pickers.getShowContent()));
                HttpView httpView=new HttpView(BorrowMoneyActivity.this, mHandler,"borrow/fee?",jsona,3);
                httpView.getHttp();
            }
        });
        //创建了一个PopupWindow对象
        popupWindow=new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());//要为popWindow设置一个背景才有效

        // Shown centred over the whole window, anchored to the tapped view only for its window
        // token.
        popupWindow.showAtLocation(view, Gravity.CENTER,0 ,0);

        // The confirm, cancel and close buttons all simply dismiss; the chosen amount was already
        // sent when it was selected.
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); // 关闭
            }
        });

        q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); // 关闭
            }
        });
        ImageButton closepop = popupWindowView.findViewById(R.id.closepop_11);
        closepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
    }

}
