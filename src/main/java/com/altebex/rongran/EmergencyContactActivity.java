/*
 * Collects two emergency contacts, each a name, a relationship and a mobile number, validates them
 * and sends them to user/save_emergency through HttpView; a success reply opens WebViewActivity
 * with web_id "2" and the borrow amount this screen received. Relationships are picked, not typed:
 * tapping either relationship field sets pickerType and opens a full-screen popup whose picker
 * lists family terms for the first contact and other terms for the second. pickerType is the state
 * shared by the click handler, the popup and its listeners, which write the choice into the
 * matching field.
 */
package com.altebex.rongran;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.rongran.entity.Pickers;
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.utils.utils;
import com.altebex.rongran.view.PickerScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyContactActivity extends BaseActivity {
    @BindView(R.id.emergency_contact_name)
    EditText emergencyContactName;
    @BindView(R.id.emergency_contact_gx)
    TextView emergencyContactGx;
    @BindView(R.id.emergency_contact_pon)
    EditText emergencyContactPon;
    @BindView(R.id.emergency_contact_name2)
    EditText emergencyContactName2;
    @BindView(R.id.emergency_contact_gx2)
    TextView emergencyContactGx2;
    @BindView(R.id.emergency_contact_pon2)
    EditText emergencyContactPon2;
    @BindView(R.id.emergency_contact_xia)
    Button emergencyContactXia;

    /**
     * Borrow amount from the borrow_amount_zong extra, null if the intent lacks it; this screen
     * only forwards it unchanged to WebViewActivity on success.
     */
    String money;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact);
        ButterKnife.bind(this);
        money = getIntent().getStringExtra("borrow_amount_zong");

        // Assigned to this instance's field, so this instance receives its HttpView results.
        // Codes: 1 = success, 404 = network error, 888 = server message.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        JSONObject tJson;
                        try {
                            // On a parsable reply the screen shows a toast and starts
                            // WebViewActivity without finishing itself, so back returns here; a
                            // reply that isn't JSON is only printed.
                            tJson = new JSONObject(
                                    String.valueOf(msg.obj));
                            if (tJson != null) {
                                Toast.makeText(EmergencyContactActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
                                Intent intent6 = new Intent(EmergencyContactActivity.this, WebViewActivity.class);
                                intent6.putExtra("web_id", "2");
                                intent6.putExtra("borrow_amount_zong", money);
                                startActivity(intent6);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 404:
                        Toast.makeText(EmergencyContactActivity.this, "请求失败,网络异常",
                                Toast.LENGTH_LONG).show();
                        break;
                    case 888:
                        // Expects a String in obj for this code, shown as is.
                        String mStr = (String) msg.obj;
                        Toast.makeText(EmergencyContactActivity.this, mStr,
                                Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        // Must run before any relationship click, since showPopwindow hands these lists to the
        // picker.
        initPickers();

        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "8");
        StatService.onPageEnd(this, "8");
    }

    /**
     * Picker and popup of the latest showPopwindow call; the confirm and dismiss listeners read
     * these fields when clicked, so they act on the newest popup.
     */
    PickerScrollView pickerScrollView;
    private PopupWindow popupWindow;
    private View popupWindowView;
    /**
     * This instance's handler; it gets the replies to this instance's requests.
     */
    public Handler mHandler;

    /**
     * Builds the relationship choices: familyPickers for the first contact and otherPickers for
     * the second, each tagged with its index as a string, e.g. "0", "1", "2".
     */
    private void initPickers(){
        List<String> familyNames = new ArrayList<>();
        familyNames.add("父母");
        familyNames.add("亲人");
        familyNames.add("夫妻");
        familyPickers = new ArrayList();

        // Tags come from the loop index, so reordering the names changes which tag each one gets.
        for (int i = 0; i < familyNames.size(); i++) {
            familyPickers.add(new Pickers(familyNames.get(i), Integer.toString(i)));
        }

        List<String> otherNames = new ArrayList<>();
        otherNames.add("朋友");
        otherNames.add("同学");
        otherNames.add("同事");
        otherPickers = new ArrayList();

        for (int i = 0; i < otherNames.size(); i++) {
            otherPickers.add(new Pickers(otherNames.get(i), Integer.toString(i)));
        }
    }
    //返回
    public void goback(View view) {
        finish();
    }

    @OnClick(R.id.emergency_contact_xia)
    public void onViewClicked() {
        // Checks run first contact then second, each as name, relationship, mobile present, mobile
        // format; the first failure toasts and returns without a request. Both contacts share the
        // same messages, so the toast doesn't say which one failed. Example: name1 "A" with an
        // empty first relationship stops at the relationship check.
        String name1 = emergencyContactName.getText().toString();
        if (name1 == null || "".equals(name1)) {
            Toast.makeText(this, "请输入紧急联系人名字", Toast.LENGTH_SHORT).show();
            return;
        }

        // The relationship text is filled only by the picker.
        String relationship1 = emergencyContactGx.getText().toString();
        if (relationship1 == null || "".equals(relationship1)) {
            Toast.makeText(this, "请输入紧急联系人关系", Toast.LENGTH_SHORT).show();
            return;
        }

        String mobile1 = emergencyContactPon.getText().toString();
        if (mobile1 == null || "".equals(mobile1)) {
            Toast.makeText(this, "请输入紧急联系人电话", Toast.LENGTH_SHORT).show();
            return;
        }

        // Format is judged by utils.isMobile; an empty number never reaches it because of the
        // check above.
        if(!utils.isMobile(mobile1)){
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        String name2 = emergencyContactName2.getText().toString();
        if (name2 == null || "".equals(name2)) {
            Toast.makeText(this, "请输入紧急联系人名字", Toast.LENGTH_SHORT).show();
            return;
        }

        String relationship2 = emergencyContactGx2.getText().toString();
        if (relationship2 == null || "".equals(relationship2)) {
            Toast.makeText(this, "请输入紧急联系人关系", Toast.LENGTH_SHORT).show();
            return;
        }

        String mobile2 = emergencyContactPon2.getText().toString();
        if (mobile2 == null || "".equals(mobile2)) {
            Toast.makeText(this, "请输入紧急联系人电话", Toast.LENGTH_SHORT).show();
            return;
        }

        if(!utils.isMobile(mobile2)){
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // Relationships are sent as their shown text, such as 父母, not as the index tags from
        // initPickers; names and numbers are sent as typed.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("name1",name1));
        params.add(new BasicNameValuePair("mobile1",mobile1));
        params.add(new BasicNameValuePair("relationship1",relationship1));
        params.add(new BasicNameValuePair("name2",name2));
        params.add(new BasicNameValuePair("mobile2",mobile2));
        params.add(new BasicNameValuePair("relationship2",relationship2));
        // Code 1 makes the reply arrive as case 1 of mHandler.
        HttpView client = new HttpView(this, mHandler, "user/save_emergency?", params, 1);
        client.getHttp();
    }

    private List<Pickers> familyPickers;
    private List<Pickers> otherPickers;
    /**
     * pickerType is "1" for the first contact's field and "2" for the second's; it is set by the
     * click before showPopwindow and read again when the popup's listeners fire.
     */
    String pickerType;
    /**
     * Overload of onViewClicked for the two relationship fields; the no-argument one handles the
     * submit button. The soft keyboard is hidden first so it doesn't cover the popup.
     */
    @OnClick({R.id.emergency_contact_gx, R.id.emergency_contact_gx2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.emergency_contact_gx:
                pickerType = "1";
                // The decor view supplies the window token hideSoftInputFromWindow needs and also
                // serves as the popup's anchor.
                View filedView1 = getWindow().peekDecorView();
                if (filedView1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(filedView1.getWindowToken(), 0);
                }

                showPopwindow(filedView1);
                break;
            case R.id.emergency_contact_gx2:
                pickerType = "2";
                View filedView2 = getWindow().peekDecorView();
                if (filedView2 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(filedView2.getWindowToken(), 0);
                }

                showPopwindow(filedView2);
                break;
        }
    }

    /**
     * A new popup view and picker are inflated on every call. The selection is written to the
     * target field as soon as it changes, and confirm writes the entry shown; cancel and close
     * only dismiss the popup.
     */
    @SuppressLint("NewApi")
    private void showPopwindow(View view) {
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.picker_layout, null);
        pickerScrollView = popupWindowView.findViewById(R.id.pickerscrlllview);
        Button okbtn = popupWindowView.findViewById(R.id.picker_yes);
        Button qxbtn = popupWindowView.findViewById(R.id.picker_qx);
        // pickerType selects the list: family terms for "1", other terms for "2".
        if (pickerType.equals("1")) {
            pickerScrollView.setData(familyPickers);
        } else if (pickerType.equals("2")) {
            pickerScrollView.setData(otherPickers);
        }
        // Starts on the first entry; it is written to the field on a scroll or on confirm.
        pickerScrollView.setSelected(0);
        // Example: opening the second picker and scrolling to 同学 puts 同学 in the second field even
        // if cancel is pressed next.
        pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Pickers pickers) {
                if (pickerType.equals("1")) {
                    emergencyContactGx.setText(pickers.getShowContent());
                } else if (pickerType.equals("2")) {
                    emergencyContactGx2.setText(pickers.getShowContent());
                }
            }
        });
        // Full-screen and focusable (last argument true), so it takes touch and key input while
        // shown.
        popupWindow = new PopupWindow(popupWindowView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // A ColorDrawable with no colour set is transparent; it gives the popup a background
        // without changing its look.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Shown centred over the window that holds view, with no offset.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickerType.equals("1")) {
                    // getSelected returns the entry shown now, so confirming without scrolling
                    // writes the first entry, e.g. 父母 in the first picker.
                    emergencyContactGx.setText(pickerScrollView.getSelected().getShowContent());
                } else if (pickerType.equals("2")) {
                    emergencyContactGx2.setText(pickerScrollView.getSelected().getShowContent());
                }
                popupWindow.dismiss();
            }
        });
        qxbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        ImageButton closepopupwindow = popupWindowView.findViewById(R.id.closepop_11);
        closepopupwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
