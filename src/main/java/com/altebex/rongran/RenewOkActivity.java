/*
 * Shows the amount paid for a renewal and the contact number, and offers a dial action and a
 * confirm button. onCreate adds the renew_fee and renew_late_fee extras with add and shows the
 * total; RenewActivity fills both extras from its renewal_init reply. The confirm button only
 * sends a broadcast.
 */
package com.altebex.rongran;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.altebex.rongran.utils.call;

import java.math.BigDecimal;

public class RenewOkActivity extends BaseActivity {

    @BindView(R.id.renew_ok_je)
    TextView renewOkJe;

    String fee;
    String l_fee;
    @BindView(R.id.renew_ok_dh)
    ImageView renewOkDh;
    @BindView(R.id.renew_ok_tel)
    TextView renewOkTel;
    @BindView(R.id.renew_ok_qd)
    Button renewOkQd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_ok);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        fee=intent.getStringExtra("renew_fee");
        l_fee=intent.getStringExtra("renew_late_fee");
        // parseDouble throws NumberFormatException on a non-numeric extra and NullPointerException
        // on a missing one.
        double d=Double.parseDouble(fee);
        double b=Double.parseDouble(l_fee);
        double c=add(b,d);
        renewOkJe.setText("支付金额："+String.valueOf(c)+"元");
        String tel_t= (String) LocalStorage.get("tel_mobile");
        renewOkTel.setText(tel_t);

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this,"17");
        StatService.onPageEnd(this,"17");

    }


    /**
     * double类型相加，经BigDecimal计算以避免浮点精度误差。例如 0.6+0.1、1.0+0.3等
     *
     * @param v1
     * @param v2
     * @return 两数之和
     */
    public static Double add(Double v1, Double v2) {
        // toString gives the shortest decimal form of each double, so 0.1 plus 0.2 sums to 0.3
        // here instead of the plain double result 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.add(b2).doubleValue();
    }

    @OnClick({R.id.renew_ok_dh, R.id.renew_ok_qd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.renew_ok_dh:
                call Call = new call(RenewOkActivity.this );
                Call.call();
                break;
            case R.id.renew_ok_qd:
                Intent intent1 = new Intent();
                // The broadcast is implicit, with action com.andly.bro; this screen does not
                // finish itself here.
                intent1.setAction("com.andly.bro");
                sendBroadcast(intent1);
                break;
        }
    }
}
