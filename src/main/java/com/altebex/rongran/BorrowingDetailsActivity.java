/*
 * Shows the details of one borrow order and offers repay and renew actions for it. onCreate binds
 * the views, reads the order id, sets up the late-fee list adapter and posts message 1 to
 * mHandler. That message sends a "borrow/info?" request through HttpView with reply code 2, and
 * the code 2 branch fills the labels, the late-fee rows and the renew day choices from the JSON.
 * Codes 404 and 888 show toasts. onRestart clears the rows and sends message 1 again, so returning
 * to this screen reloads it. Clicks open a web page, the repay screen, a 7-day renew, or a popup
 * grid of day choices taken from the last reply.
 */
package com.altebex.rongran;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.adapter.CommonAdapter;
import com.altebex.rongran.adapter.GridViewAdapter;
import com.altebex.rongran.entity.List_grid;
import com.altebex.rongran.entity.T_borrow;
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.utils.MyGridView;
import com.altebex.rongran.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorrowingDetailsActivity extends BaseActivity {


    /**
     * This instance's handler; HttpView, which is handed it, posts its replies here.
     */
    public Handler mHandler;
    @BindView(R.id.borrowing_zhinajin)
    ImageView borrowingZhinajin;
    @BindView(R.id.borrowing_huankuan)
    Button borrowingHuankuan;
    @BindView(R.id.borrowing_xujie)
    Button borrowingXujie;
    @BindView(R.id.borrowing_ze)
    TextView borrowingZe;
    @BindView(R.id.borrowing_ts)
    TextView borrowingTs;
    @BindView(R.id.borrowing_sxf)
    TextView borrowingSxf;
    @BindView(R.id.borrowing_zt)
    TextView borrowingZt;
    @BindView(R.id.borrowing_sj)
    TextView borrowingSj;
    @BindView(R.id.borrowing_jk)
    TextView borrowingJk;
    @BindView(R.id.borrowing_yq)
    TextView borrowingYq;
    @BindView(R.id.borrowing_xujie_t)
    Button borrowingXujieT;
    @BindView(R.id.borrowing_sm)
    TextView borrowingSm;
    @BindView(R.id.borrow_button)
    LinearLayout borrowButton;
    @BindView(R.id.borrow_list)
    ListView borrowList;
    @BindView(R.id.borrowing_bz)
    TextView borrowingBz;

    /**
     * Built again each time the popup opens, over mList; its changeState marks the tapped cell.
     */
    private GridViewAdapter mAdapter;
    /**
     * The order id from the "id_borrow_order" extra; it is sent as borrow_id and passed on to the
     * repay and renew screens.
     */
    String borrowId;
    /**
     * Renew day choices from "borrow_days_list", replaced on every reply; each List_grid id holds
     * the day text that is passed on as id_borrow_day.
     */
    private List<List_grid> mList;
    /**
     * Rows behind the late-fee list; each reply appends to it and only onRestart empties it.
     */
    List<T_borrow> borrow=new ArrayList<>();
    /**
     * Day text of the last cell tapped in the popup.
     */
    String chosenDays;
    CommonAdapter<T_borrow> list;
    /**
     * Set from the reply; a non-empty value is what lets a tap on borrowingSm open a web page.
     */
    String attention_url;
    String repay_amount;
    String borrow_again_count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrowing_details);
        ButterKnife.bind(this);
        // getStringExtra returns null when the extra is absent, and that null is then what gets
        // sent and forwarded.
        borrowId=getIntent().getStringExtra("id_borrow_order");
        // Each row shows the entry's date and its late amount with the currency unit appended; the
        // penalty flag stored on T_borrow is not shown here.
        list=new CommonAdapter<T_borrow>(this,borrow,R.layout.borrow_money) {
            @Override
            public void convert(ViewHolder helper, T_borrow item) {
                TextView rq=helper.getView(R.id.borrow_money_rq);
                rq.setText(item.getDate());
                TextView je=helper.getView(R.id.borrow_money_je);
                je.setText(item.getLate()+"元");
            }
        };
        borrowList.setAdapter(list);
        // Created on the main thread with no Looper argument, so it uses the main looper and
        // handleMessage may touch views directly.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        // Case 1 only starts the request; HttpView is given code 2, so the reply
                        // comes back to this same handler as case 2.
                        List<NameValuePair> array=new ArrayList<>();
                        array.add(new BasicNameValuePair("borrow_id",borrowId));
                        HttpView client=new HttpView(BorrowingDetailsActivity.this,mHandler,"borrow/info?",array,2);
                        client.getHttp();
                        break;
                    case 2:
                        try {
                            // Each getString throws JSONException when its key is missing, so
                            // parsing stops there; views set before that key keep their new values
                            // and later ones keep their old values.
                            JSONObject tJson =new JSONObject(String.valueOf(msg.obj));
                            String borrow_amount=tJson.getString("borrow_amount");
                            borrowingZe.setText(borrow_amount);
                            String borrow_days=tJson.getString("borrow_days");
                            borrowingTs.setText(borrow_days+"天");
                            String fee=tJson.getString("fee");
                            borrowingSxf.setText(fee+"元");
                            String fail_reason=tJson.getString("fail_reason");
                            String state=tJson.getString("state");
                            // Only "yes" and "waiting_repay" show the repay/renew buttons; every
                            // reply hides them first, and an unlisted state leaves the status
                            // label unchanged.
                            borrowButton.setVisibility(View.GONE);
                            if (state.equals("waiting_verify")){
                                borrowingZt.setText("审核中");
                                borrowingZt.setTextColor(Color.parseColor("#E6985C"));
                            }else if (state.equals("no")){
                                borrowingZt.setText("未通过");
                                borrowingZt.setTextColor(Color.parseColor("#D44238"));
                                borrowingBz.setText(fail_reason);
                                borrowingBz.setTextColor(Color.parseColor("#D44238"));
                            }else if (state.equals("waiting_pay")){
                                borrowingZt.setText("待放款");
                                borrowingZt.setTextColor(Color.parseColor("#8B6E11"));

                            }else if (state.equals("yes")){
                                borrowingZt.setTextColor(Color.parseColor("#04AE29"));
                                borrowingZt.setText("已放款");
                                borrowButton.setVisibility(View.VISIBLE);
                            }else if (state.equals("waiting_repay")){
                                borrowingZt.setText("待还款");
                                borrowButton.setVisibility(View.VISIBLE);
                                borrowingZt.setTextColor(Color.parseColor("#04AE29"));
                            }else if (state.equals("end")){
                                borrowingZt.setText("已结清");
                                borrowingZt.setTextColor(Color.parseColor("#8B6E11"));
                            }
                            String addtime=tJson.getString("addtime");
                            borrowingSj.setText(addtime);
                            String borrow_times=tJson.getString("borrow_times");
                            borrowingJk.setText(borrow_times);
                            String late_days=tJson.getString("late_days");
                            String late_fee=tJson.getString("late_fee");
                            String late_fee_sub=tJson.getString("late_fee_sub");
                            // late_days is compared as text: "0" shows the no-overdue message,
                            // while for example "3" shows late_fee and the 3 days in red, followed
                            // by late_fee_sub in green, through Html.fromHtml.
                            if (late_days.equals("0")){
                                borrowingYq.setText("无逾期，暂无产生滞纳金");
                                borrowingYq.setTextColor(Color.parseColor("#8B6E11"));
                            }else{
                                String qq="<font color='#D44238'>"+late_fee+"元(已逾期"+late_days+"天）</font><font color='#04AE29'>"+late_fee_sub+"</font>";
                                borrowingYq.setText(Html.fromHtml(qq));
                            }
                            String attention_info=tJson.getString("attention_info");
                            // An empty attention_info hides the notice label; any other text shows
                            // it.
                            if (attention_info.equals("")||attention_info==null){
                                borrowingSm.setVisibility(View.GONE);
                            }else{
                                borrowingSm.setVisibility(View.VISIBLE);
                                borrowingSm.setText(attention_info);
                            }
                            attention_url=tJson.getString("attention_url");
                            repay_amount=tJson.getString("repay_amount");
                            borrow_again_count=tJson.getString("borrow_again_count");

                            // A fresh list on every reply, so the popup always offers the latest
                            // choices; for example ["7","14"] gives two cells with ids "7" and
                            // "14".
                            mList=new ArrayList<>();
                            JSONArray days_list=tJson.getJSONArray("borrow_days_list");
                            for (int i=0;i<days_list.length();i++){
                                List_grid grid=new List_grid();
                                grid.setId(days_list.getString(i));
                               mList.add(grid);
                            }

                            // Rows are appended, not replaced; onRestart empties the list before
                            // reloading so a refresh does not show the old rows twice.
                            JSONArray arry=tJson.getJSONArray("late_fee_arr");
                            for (int i=0;i<arry.length();i++){
                                JSONObject json=arry.getJSONObject(i);
                                T_borrow row=new T_borrow();
                                String date=json.getString("date");
                                row.setDate(date);
                                String late_fe=json.getString("late_fee");
                                row.setLate(late_fe);
                                String is_penalty=json.getString("is_penalty");
                                row.setPenalty(is_penalty);
                                borrow.add(row);
                            }
                            // Redraws the list once, after all the rows have been added.
                            list.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 404:
                        Toast.makeText(BorrowingDetailsActivity.this,"请求失败,网络异常",Toast.LENGTH_LONG).show();
                        break;
                    case 888:
                        String data=(String)msg.obj;
                        Toast.makeText(BorrowingDetailsActivity.this, data, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        // The first load goes through the handler queue, so it runs after onCreate has returned.
        mHandler.sendEmptyMessage(1);

        // Reports this screen to the Baidu stats service under page name "13".
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "13");
        StatService.onPageEnd(this, "13");

    }

    @Override
    protected void onRestart() {
        // Clearing the rows and redrawing before the new request keeps the old rows off screen
        // while the reload is in flight.
        borrow.clear();
        list.notifyDataSetChanged();
        mHandler.sendEmptyMessage(1);
        super.onRestart();
    }

    public void goback(View view) {finish();
    }

    /**
     * Routes taps from the five views bound in the binding class by their id.
     */
    @OnClick({R.id.borrowing_sm, R.id.borrowing_zhinajin, R.id.borrowing_huankuan, R.id.borrowing_xujie, R.id.borrowing_xujie_t})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.borrowing_zhinajin:
                intent=new Intent(this,WebViewActivity.class);
                // Opens the web screen with page id "1" and no further data.
                intent.putExtra("web_id","1");
                startActivity(intent);
                break;
            case R.id.borrowing_huankuan:
                intent = new Intent(this, RefundActivity.class);
                intent.putExtra("id_borrow_order",  borrowId);
                startActivity(intent);
                break;
            case R.id.borrowing_xujie:
                intent = new Intent(this, RenewActivity.class);
                // This button always renews for a fixed "7" days, while the other renew button
                // lets the user pick the days.
                intent.putExtra("id_borrow_day", "7");
                intent.putExtra("id_borrow_order", borrowId);
                startActivity(intent);
                break;
            case R.id.borrowing_xujie_t:
                showPopwindow(view);
                break;
            case R.id.borrowing_sm:
                // Before the first reply attention_url is null, so the tap does nothing; once set,
                // it is passed under the key "borrow_amount_zong".
                if (attention_url!=null&&!attention_url.equals("")){
                    intent=new Intent(this,WebViewActivity.class);
                    intent.putExtra("web_id","5");
                    intent.putExtra("borrow_amount_zong",attention_url);
                    startActivity(intent);
                }
                break;
        }
    }

    private PopupWindow popupWindow;
    private View popupWindowView;
    @SuppressLint("NewApi")
    private void showPopwindow(View view) {

        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
        TextView title= popupWindowView.findViewById(R.id.title);
        title.setText("选择天数");
        TextView content= popupWindowView.findViewById(R.id.content);
        content.setVisibility(View.GONE);
        MyGridView gv= popupWindowView.findViewById(R.id.content_gridview);
        gv.setVisibility(View.VISIBLE);
        TextView tvSearch= popupWindowView.findViewById(R.id.submit);
        tvSearch.setVisibility(View.GONE);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // A background drawable is set so that, on older Android versions, the popup also closes
        // on back press and on touches outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The grid uses mList as it stands after the last reply.
        mAdapter=new GridViewAdapter(this,mList);
        gv.setAdapter(mAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap marks the cell and at once opens the renew screen with that cell's day;
                // the popup stays open behind it.
                mAdapter. changeState(position);
                chosenDays=mList.get(position).getId();
                Intent intent=new Intent(BorrowingDetailsActivity.this,RenewActivity.class);
                intent.putExtra("id_borrow_order", borrowId);
                intent.putExtra("id_borrow_day",mList.get(position).getId());
                startActivity(intent);
            }
        });
        ImageButton  closepop= popupWindowView.findViewById(R.id.closepop);
        closepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button is the only dismiss action set up here.
                popupWindow.dismiss();
            }
        });

    }
}
