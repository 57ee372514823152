/*
 * Lists the user's borrow orders. Message 1 to mHandler requests borrow/list; the reply, handled
 * as message 2, refills the orders list in place, and the adapter, which holds that same list,
 * redraws from it. Each row shows amount, days, time and a state label from stateText. Tapping a
 * row opens BorrowingDetailsActivity with that order's id. The request runs in onCreate and again
 * on every onRestart, so returning to this screen reloads the list.
 */
package com.altebex.rongran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.adapter.CommonAdapter;
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的借款：borrow/list 的订单，点击进入借款详情。
 */
public class BorrowOrderActivity extends Activity {

    public Handler mHandler;
    ListView borrowOrderList;
    TextView borrowOrderNone;
    /**
     * Shared with the adapter by reference, so it is changed in place with clear and add. If it
     * were replaced with a new list, the adapter would keep drawing the old one.
     */
    List<JSONObject> orders = new ArrayList<>();
    CommonAdapter<JSONObject> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_order);
        borrowOrderList = findViewById(R.id.borrow_order_list);
        borrowOrderNone = findViewById(R.id.borrow_order_none);
        list = new CommonAdapter<JSONObject>(this, orders, R.layout.borrow_order_item) {
            @Override
            public void convert(ViewHolder helper, JSONObject item) {
                TextView je = helper.getView(R.id.borrow_order_je);
                // optString returns "" for a missing key, so a row without borrow_amount shows
                // just "元".
                je.setText(item.optString("borrow_amount") + "元");
                TextView ts = helper.getView(R.id.borrow_order_ts);
                ts.setText(item.optString("borrow_days") + "天");
                TextView sj = helper.getView(R.id.borrow_order_sj);
                sj.setText(item.optString("addtime"));
                TextView zt = helper.getView(R.id.borrow_order_zt);
                // A missing state becomes "", which stateText returns unchanged, leaving the label
                // blank.
                zt.setText(stateText(item.optString("state")));
            }
        };
        borrowOrderList.setAdapter(list);
        borrowOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BorrowOrderActivity.this, BorrowingDetailsActivity.class);
                // The position indexes orders directly, matching the adapter's getItem for the
                // same position.
                intent.putExtra("id_borrow_order", orders.get(position).optString("id"));
                startActivity(intent);
            }
        });

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        List<NameValuePair> array = new ArrayList<>();
                        new HttpView(BorrowOrderActivity.this, mHandler, "borrow/list?", array, 2).getHttp();
                        break;
                    case 2:
                        try {
                            // A reply without a "list" array throws here, before clear(), so the
                            // previous rows stay on screen.
                            JSONArray arry = new JSONObject(String.valueOf(msg.obj)).getJSONArray("list");
                            orders.clear();
                            for (int i = 0; i < arry.length(); i++) {
                                orders.add(arry.getJSONObject(i));
                            }
                            list.notifyDataSetChanged();
                            // The empty-state text shows only when the parsed array is empty; for
                            // example, "list": [] gives zero rows and makes borrowOrderNone
                            // visible.
                            borrowOrderNone.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 404:
                        Toast.makeText(BorrowOrderActivity.this, "请求失败,网络异常", Toast.LENGTH_LONG).show();
                        break;
                    case 888:
                        String data = (String) msg.obj;
                        Toast.makeText(BorrowOrderActivity.this, data, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        };
        mHandler.sendEmptyMessage(1);

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "11");
        StatService.onPageEnd(this, "11");
    }

    /**
     * The order state in the words of BorrowingDetailsActivity; an unknown state is shown as it is.
     */
    private static String stateText(String state) {
        if (state.equals("waiting_verify")) {
            return "审核中";
        } else if (state.equals("no")) {
            return "未通过";
        } else if (state.equals("waiting_pay")) {
            return "待放款";
        } else if (state.equals("yes")) {
            return "已放款";
        } else if (state.equals("waiting_repay")) {
            return "待还款";
        } else if (state.equals("end")) {
            return "已结清";
        }
        return state;
    }

    @Override
    protected void onRestart() {
        // Reloads the orders whenever the user comes back from another activity, such as the
        // details screen.
        mHandler.sendEmptyMessage(1);
        super.onRestart();
    }

    public void goback(View view) {
        finish();
    }
}
