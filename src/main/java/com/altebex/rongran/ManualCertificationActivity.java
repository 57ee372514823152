/*
 * Collects a name, an ID number and three camera photos, then uploads them with a signed parameter
 * map. Tapping a photo slot points cropFile at one of three fixed files, checks camera and storage
 * permission, and launches the camera. onActivityResult sends each shot to a crop step that writes
 * back into the same file, then shows the result in that slot. If permission has to be requested
 * first, onRequestPermissionsResult reads cropFile to decide which slot to resume. Submitting runs
 * on a worker thread that validates the inputs, posts numbered messages to mHandler, and gives
 * mHandler to the uploader, whose reply decides the next screen.
 */
package com.altebex.rongran;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.altebex.rongran.camerasurfaceview.MD5;
import com.altebex.rongran.utils.HttpView;
import com.altebex.rongran.utils.PhotoUtils;
import com.altebex.rongran.utils.ToastUtils;
import com.altebex.rongran.utils.UploadFile_image;
import com.altebex.rongran.utils.call;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualCertificationActivity extends BaseActivity {
    @BindView(R.id.manual_name)
    EditText manualName;
    @BindView(R.id.manual_hm)
    EditText manualHm;
    @BindView(R.id.manual_zm)
    ImageView manualZm;
    @BindView(R.id.manual_fm)
    ImageView manualFm;
    @BindView(R.id.manual_sc)
    ImageView manualSc;
    @BindView(R.id.manual_sq)
    Button manualSq;
    @BindView(R.id.sm_t)
    TextView smT;
    @BindView(R.id.manual_tel)
    TextView manualTel;
    @BindView(R.id.manual_dh)
    ImageView manualDh;
    @BindView(R.id.zaixian_kefu)
    ImageView zaixianKefu;
    /**
     * Camera and crop request codes come in pairs per slot: 3/4 for manual_sc, 1/14 for manual_zm,
     * 2/24 for manual_fm. onActivityResult maps each camera code to its crop code, and each crop
     * code to its ImageView.
     */
    private static final int CODE_CAMERA_REQUEST = 3;
    private static final int CODE_RESULT_REQUEST = 4;
    /**
     * This shares the value 3 with CODE_CAMERA_REQUEST without clashing, because permission
     * results arrive in onRequestPermissionsResult and camera results in onActivityResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0X03;
    private static final int CODE_CAMERA_REQUEST1 = 1;
    private static final int CODE_RESULT_REQUEST1 = 14;
    /**
     * Uri handed to the camera for the current slot. It is also the crop source in
     * onActivityResult, so it must still point at that slot's file when the camera returns.
     */
    Uri imageUri;
    /**
     * File of the slot tapped last. It is shared by the click handler, the permission callback and
     * onActivityResult, which all assume it still names the slot whose request is pending.
     */
    private File cropFile;
    private Uri cropImageUri;
    /**
     * Width and height passed to PhotoUtils.cropImageUri for every crop.
     */
    private static final int OUTPUT_X = 880;
    private static final int OUTPUT_Y = 480;
    /**
     * Checked by the submit thread and uploaded as idcard_front_photo. onRequestPermissionsResult
     * compares cropFile's path with this string, so it must equal the path built in the manual_zm
     * case.
     */
    private String one = Environment.getExternalStorageDirectory().getPath() + "/TCM/one.jpg";
    private static final int CODE_CAMERA_REQUEST2 = 2;
    private static final int CODE_RESULT_REQUEST2 = 24;
    private String two = Environment.getExternalStorageDirectory().getPath() + "/TCM/two.jpg";
    /**
     * Uploaded as living_photo. The manual_sc case writes this same file.
     */
    private String picPath =  Environment.getExternalStorageDirectory().getPath()+"/TCM/three.jpg";
    /**
     * Created in onCreate on the main thread, so messages posted from the submit thread and the
     * uploader run their toasts and navigation on the UI thread.
     */
    public Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_certification);
        ButterKnife.bind(this);
        // smT shows whatever string the launching intent put under authenticating_id.
        String web = getIntent().getStringExtra("authenticating_id");
        smT.setText(web);

        // Cast to String, so LocalStorage must hold a String, or null, under tel_mobile.
        String tel_t = (String) LocalStorage.get("tel_mobile");
        manualTel.setText(tel_t);
        manualSc.setImageResource(R.mipmap.shou);
        // The what values used are 404 for a network failure, 2 for the upload reply, and 5 to 9
        // for one missing input each, in the order the submit thread checks them. 888 shows a
        // string carried in obj.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 404:
                        Toast.makeText(ManualCertificationActivity.this, "请求失败,网络异常", Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        try {
                            // The reply body arrives as msg.obj. A missing code or msg key, or a
                            // body that is not JSON, throws JSONException, which is only logged,
                            // so the user sees nothing.
                            JSONObject json = new JSONObject(String.valueOf(msg.obj));
                            String code = json.getString("code");
                            String message = json.getString("msg");
                            if (code.equals("success")) {
                                // Fetching data means a success reply without a data object falls
                                // into the catch below, so neither the toast nor the navigation
                                // happens.
                                json.getJSONObject("data");
                                Toast.makeText(ManualCertificationActivity.this, message, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(ManualCertificationActivity.this, AuthenticatingActivity.class);
                                intent.putExtra("authenticating_id" ,"1");
                                startActivity(intent);
                            } else if (code.equals("logged_expired")) {
                                Toast.makeText(ManualCertificationActivity.this, message, Toast.LENGTH_LONG).show();
                                LocalStorage.removeItem("phone_token");
                                Intent intent = new Intent(ManualCertificationActivity.this,EnterActivity.class);
                                startActivity(intent);
                            } else if (code.equals("fail")) {
                                Toast.makeText(ManualCertificationActivity.this, message, Toast.LENGTH_LONG).show();
                            } else if (code.equals("not_logged")){
                                Toast.makeText(ManualCertificationActivity.this, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        Toast.makeText(ManualCertificationActivity.this, "请输入名字", Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        Toast.makeText(ManualCertificationActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
                        break;
                    case 7:
                        Toast.makeText(ManualCertificationActivity.this, "请上传身份证正面照片", Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        Toast.makeText(ManualCertificationActivity.this, "请上传身份证反面照片", Toast.LENGTH_SHORT).show();
                        break;
                    case 9:
                        Toast.makeText(ManualCertificationActivity.this, "请上传手持身份证照片", Toast.LENGTH_SHORT).show();
                        break;
                    case 888:
                        String data = (String) msg.obj;
                        Toast.makeText(ManualCertificationActivity.this,data,Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };



        // Page statistics are reported to StatService, tagged "21", all during creation.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "21");
        StatService.onPageEnd(this, "21");
    }
    public void goback(View view){
        finish();
    }
    /**
     * Returns milliseconds since the epoch as a decimal string, e.g. 12345 becomes "12345". It is
     * sent as _time and is part of the signed values.
     */
    public String getTime() {
        long time = System.currentTimeMillis();
        String str = String.valueOf(time);
        return str;
    }

    /**
     * The three photo slots share one flow that differs only in file name and camera request code.
     * manual_dh hands off to call.call(), and manual_sq submits.
     */
    @OnClick({R.id.manual_zm, R.id.manual_fm, R.id.manual_sc, R.id.manual_dh, R.id.manual_sq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //正面
            case R.id.manual_zm:
                // Set before the permission check so that, if permission must be requested,
                // onRequestPermissionsResult can tell from this path which slot to resume.
                cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/TCM/one.jpg");
                // Camera and read-storage permission must both be granted already; otherwise both
                // are requested together.
                if (ContextCompat
                        .checkSelfPermission(this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (ManualCertificationActivity.hasSdcard()) {
                        imageUri = Uri.fromFile(cropFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(ManualCertificationActivity.this, "com.altebex.rongran.fileprovider", cropFile);
                        }

                        //通过FileProvider创建一个content类型的Uri

                        PhotoUtils.takePicture(ManualCertificationActivity.this, imageUri, CODE_CAMERA_REQUEST1);
                    } else {
                        ToastUtils.showShort(ManualCertificationActivity.this, "设备没有SD卡！");
                    }
                } else {
                    // This returns true only after an earlier denial without "don't ask again", so
                    // the toast marks a repeated request. The request is sent either way.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {
                        ToastUtils.showShort(ManualCertificationActivity.this, "您已经拒绝过一次");
                    }
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);

                }
                break;
            //反面
            case R.id.manual_fm:
                // Same flow as manual_zm, but writing two.jpg and returning under
                // CODE_CAMERA_REQUEST2.
                cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/TCM/two.jpg");
                if (ContextCompat
                        .checkSelfPermission(this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (ManualCertificationActivity.hasSdcard()) {
                        imageUri = Uri.fromFile(cropFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(ManualCertificationActivity.this, "com.altebex.rongran.fileprovider", cropFile);
                        }

                        //通过FileProvider创建一个content类型的Uri

                        PhotoUtils.takePicture(ManualCertificationActivity.this, imageUri, CODE_CAMERA_REQUEST2);
                    } else {
                        ToastUtils.showShort(ManualCertificationActivity.this, "设备没有SD卡！");
                    }
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {
                        ToastUtils.showShort(ManualCertificationActivity.this, "您已经拒绝过一次");
                    }
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);

                }
                break;
            //手持
            case R.id.manual_sc:
                // Same flow, writing three.jpg (the picPath file) and returning under
                // CODE_CAMERA_REQUEST.
                cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/TCM/three.jpg");
                if (ContextCompat
                        .checkSelfPermission(this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (ManualCertificationActivity.hasSdcard()) {
                        imageUri = Uri.fromFile(cropFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(ManualCertificationActivity.this, "com.altebex.rongran.fileprovider", cropFile);
                        }

                        //通过FileProvider创建一个content类型的Uri

                        PhotoUtils.takePicture(ManualCertificationActivity.this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtils.showShort(ManualCertificationActivity.this, "设备没有SD卡！");
                    }
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {
                        ToastUtils.showShort(ManualCertificationActivity.this, "您已经拒绝过一次");
                    }
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);

                }
                break;
            case R.id.manual_dh:
                call   Call=new call(this);
                Call.call();
                break;
            case R.id.manual_sq:
                // Runs off the main thread because the upload does network I/O. Results come back
                // only through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UploadFile_image uploader=new UploadFile_image();
                        String str=getTime();
                        String phone_t=(String)LocalStorage.get("phone_token");
                        String id_name = manualName.getText().toString();
                        // The checks stop at the first missing input and post its number: 5 for
                        // the name, 6 for the ID number, and 7, 8, 9 for the three photos. Each
                        // photo file must exist on disk, not just have a path.
                        if (id_name==null||"".equals(id_name)){
                            mHandler.sendEmptyMessage(5);
                        }else {
                            String id_number = manualHm.getText().toString();
                            if(id_number==null||"".equals(id_number)){
                                mHandler.sendEmptyMessage(6);
                            }else {
                                if (one==null||"".equals(one)||!new File(one).exists()){
                                    mHandler.sendEmptyMessage(7);
                                }else {
                                    if (two==null||"".equals(two)||!new File(two).exists()){
                                        mHandler.sendEmptyMessage(8);
                                    }else {
                                        if (picPath==null||"".equals(picPath)||!new File(picPath).exists()){
                                            mHandler.sendEmptyMessage(9);
                                        }else {
                                            Map<String, String> Parameters = new HashMap<>();
                                            Parameters.put("id_name",id_name);
                                            Parameters.put("id_number",id_number);
                                            Parameters.put("_version","v1");
                                            Parameters.put("_client_type","Android");
                                            Parameters.put("_token",phone_t);
                                            Parameters.put("_time",str);

                                            // The map returned here is the one iterated below, so
                                            // its key order decides the order in which values
                                            // enter the signed string.
                                            Parameters = HttpView.sortMapByKey(Parameters);
                                            List<Map<String,String>> shuxing=new ArrayList<Map<String, String>>();
                                            shuxing.add(Parameters);
                                            String listStr="";
                                            // listStr is the map's values joined in iteration
                                            // order with no separators. For keys a=x then b=y it
                                            // becomes "xy".
                                            for(Map<String, String> map : shuxing){

                                                Set<String> set = map.keySet();
                                                for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
                                                    String spkey = iterator.next();
                                                    listStr=listStr+map.get(spkey);
                                                }
                                            }
                                            // The sign is MD5.getMD5 of that string plus a fixed
                                            // suffix. It is added after hashing, so _sign is never
                                            // part of its own input.
                                            String sign= MD5.getMD5((listStr+"SIGN_SALT_PLACEHOLDER").getBytes());
                                            Parameters.put("_sign",sign);
                                            // File parts are keyed by upload field name: the
                                            // front, back and handheld files go as
                                            // idcard_front_photo, idcard_back_photo and
                                            // living_photo.
                                            Map<String, String> pathlist = new HashMap<>();
                                            pathlist.put("idcard_front_photo", one);
                                            pathlist.put("idcard_back_photo", two);
                                            pathlist.put("living_photo", picPath);
                                            // The stored versionCode_pmu value is percent-encoded
                                            // by getStrFromUniCode and passed to the uploader as
                                            // its last argument.
                                            String pos = (String) LocalStorage.get("versionCode_pmu");
                                            String tt = getStrFromUniCode(pos);
                                            // The uploader posts its reply to mHandler with what
                                            // 2, which onCreate's switch handles.
                                            uploader.uploadFile(HttpView.getBaseUrl() + "verify/identity_apply?",Parameters, pathlist, mHandler, 2,tt);
                                        }
                                    }
                                }

                            }
                        }


                    }
                }).start();
                break;
        }
    }

    /**
     * Keeps chars 0 to 255 as they are and replaces every other char with its UTF-8 bytes written
     * as %XX in uppercase hex. For example, "a中" becomes "a%E4%B8%AD", while chars such as é stay
     * unencoded. s must not be null.
     */
    String getStrFromUniCode(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b;
                try {
                    b = Character.toString(c).getBytes("utf-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    // Java bytes are signed, so adding 256 turns e.g. -28 into 228, which formats
                    // as E4. Every byte reached here formats as two hex digits.
                    int k = b[j];
                    if (k < 0)
                        k += 256;
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }


    /**
     * True only when external storage is mounted read-write (MEDIA_MOUNTED). A read-only or absent
     * card counts as no card.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A cancelled or failed camera or crop activity returns a non-OK code and is ignored, leaving
     * the slot's image as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE_CAMERA_REQUEST://拍照完成回调
                // The crop reads the shot through imageUri and writes to a file Uri of the same
                // cropFile, so the crop overwrites the photo on disk.
                cropImageUri = Uri.fromFile(cropFile);
                PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                break;
            case CODE_CAMERA_REQUEST1:
                cropImageUri = Uri.fromFile(cropFile);
                PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST1);
                break;
            case CODE_CAMERA_REQUEST2:
                cropImageUri = Uri.fromFile(cropFile);
                PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST2);
                break;
            case CODE_RESULT_REQUEST://裁剪完成回调
                // getBitmapFromUri reads the cropped file back. A null bitmap leaves the ImageView
                // unchanged.
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                if (bitmap != null) {
                    showImages(bitmap);
                }
                break;
            case CODE_RESULT_REQUEST1://裁剪完成回调
                Bitmap bitmap1 = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                if (bitmap1 != null) {
                    showImages1(bitmap1);
                }
                break;
            case CODE_RESULT_REQUEST2://裁剪完成回调
                Bitmap bitmap2 = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                if (bitmap2 != null) {
                    showImages2(bitmap2);
                }
                break;
        }
    }

    /**
     * CODE_RESULT_REQUEST crops go to manualSc, CODE_RESULT_REQUEST1 crops to manualZm, and
     * CODE_RESULT_REQUEST2 crops to manualFm.
     */
    private void showImages(Bitmap bitmap) {
        manualSc.setImageBitmap(bitmap);
    }
    private void showImages1(Bitmap bitmap) {
        manualZm.setImageBitmap(bitmap);
    }
    private void showImages2(Bitmap bitmap) {
        manualFm.setImageBitmap(bitmap);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE://相机权限
                // Only grantResults[0], the camera permission, decides whether to go on to the
                // camera.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ManualCertificationActivity.hasSdcard()) {
                        // cropFile still holds the slot set by the click that triggered the
                        // permission request.
                        imageUri = Uri.fromFile(cropFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(ManualCertificationActivity.this, "com.altebex.rongran.fileprovider", cropFile);
                        }

                        //通过FileProvider创建一个content类型的Uri

                        // 按点击的照片选择请求码：正面、反面或手持
                        int request = cropFile.getPath().equals(one) ? CODE_CAMERA_REQUEST1 : cropFile.getPath().equals(two) ? CODE_CAMERA_REQUEST2 : CODE_CAMERA_REQUEST;
                        PhotoUtils.takePicture(ManualCertificationActivity.this, imageUri, request);
                    } else {
                        ToastUtils.showShort(ManualCertificationActivity.this, "设备没有SD卡！");
                    }
                } else {
                    ToastUtils.showShort(ManualCertificationActivity.this, "请允许打开相机！！");
                }
                break;
        }
    }
    /**
     * Opens the customer-service chat screen. It first registers the user with the values stored
     * under secret_mobile_idd and secret_mobile_na, as the user id and as a JSON list of key/value
     * pairs.
     */
    @OnClick(R.id.zaixian_kefu)
    public void onViewClicked() {
        String title;
        title = "在线客服";
        String idd =(String) LocalStorage.get("secret_mobile_idd");
        String na =(String) LocalStorage.get("secret_mobile_na");
        // Builds [{"key":"real_name","value":na},{"key":"mobile_phone","value":idd}], which
        // becomes userInfo.data and the ConsultSource's second argument.
        JsonArray jsonArray = new JsonArray();
        JsonObject json1 = new JsonObject();
        json1.addProperty("key", "real_name");
        json1.addProperty("value", na);
        jsonArray.add(json1);
        JsonObject json2 = new JsonObject();
        json2.addProperty("key", "mobile_phone");
        json2.addProperty("value", idd);
        jsonArray.add(json2);
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = idd;
        userInfo.authToken = "auth-token-from-user-server";
        userInfo.data = jsonArray.toString();
        // setUserInfo runs before openServiceActivity so the chat opens with this user set.
        Unicorn.setUserInfo(userInfo);
        ConsultSource source = new ConsultSource(idd, userInfo.data, "custom information string");
        // groupId is parsed from a fixed string, and Long.parseLong throws NumberFormatException
        // if that string stops being a number.
        source.groupId = Long.parseLong("803650");
        // LocalStorage.context is passed as the context instead of this activity.
        Unicorn.openServiceActivity(LocalStorage.context, title, // 聊天窗口的标题
                source
        );


    }
}
