/*
 * Each getHttp call starts a new thread that reads the fields set by the constructor, so one
 * instance can be fired more than once with the same request. The thread builds a map from the
 * caller's pairs plus four fixed fields, signs it, sends it as a query string, and turns the reply
 * into one handler message. UploadFile_image reuses read for its reply body.
 */
package com.altebex.rongran.utils;

import android.content.Context;
import android.os.Handler;

import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.altebex.rongran.camerasurfaceview.MD5;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's server client: a signed GET of base + path + query on a background thread. The reply
 * goes to the handler: "success" under what with data as a JSON string, any other code under 888
 * with msg, and no usable reply under 404.
 */
public class HttpView {
    /**
     * The query is appended right after path with no separator, so path is expected to end with
     * "?", as in "user/get_info?".
     */
    private Context context;
    private Handler handler;
    private String path;
    private List<NameValuePair> params;
    private int what;

    public HttpView(Context context, Handler handler, String path, List<NameValuePair> params, int what) {
        this.context = context;
        this.handler = handler;
        this.path = path;
        this.params = params;
        this.what = what;
    }

    /** The server's base address, read at each call. */
    public static String getBaseUrl() {
        // Setting the system property points every later request at another server without
        // rebuilding the client.
        return System.getProperty("rongran.api.url", "https://www.lending.example/api/");
    }

    /** The entries in key order. */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        // TreeMap orders keys by natural String order, so "_time" (0x5F) comes before "mobile"
        // (0x6D), but after any key that starts with an upper-case letter.
        return new TreeMap<String, String>(map);
    }

    public void getHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null value becomes "" so that both the signed string and URLEncoder.encode get
                // a value. A later pair with the same name replaces an earlier one.
                Map<String, String> map = new HashMap<String, String>();
                for (NameValuePair p : params) {
                    map.put(p.getName(), p.getValue() == null ? "" : p.getValue());
                }
                // When no one is logged in, the token is sent as an empty value.
                String token = (String) LocalStorage.get("phone_token");
                map.put("_version", "v1");
                map.put("_client_type", "Android");
                map.put("_token", token == null ? "" : token);
                map.put("_time", String.valueOf(System.currentTimeMillis()));
                // Sorting fixes the order of the signed values regardless of HashMap iteration.
                // The later put of _sign into this TreeMap keeps the query sorted too, but _sign
                // is not part of what it signs.
                map = sortMapByKey(map);
                String listStr = "";
                // Only the values are joined, with no keys or separators: {a:"1", b:"23"} gives
                // "123".
                for (String key : map.keySet()) {
                    listStr = listStr + map.get(key);
                }
                map.put("_sign", MD5.getMD5((listStr + "SIGN_SALT_PLACEHOLDER").getBytes()));

                HttpURLConnection conn = null;
                try {
                    StringBuilder query = new StringBuilder();
                    // Only the values are URL-encoded. The keys go into the query as they are.
                    for (Map.Entry<String, String> e : map.entrySet()) {
                        if (query.length() > 0) {
                            query.append("&");
                        }
                        query.append(e.getKey()).append("=").append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                    conn = (HttpURLConnection) new URL(getBaseUrl() + path + query).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Any status other than 200 is reported the same way as a network failure.
                    if (conn.getResponseCode() != 200) {
                        handler.obtainMessage(404).sendToTarget();
                        return;
                    }
                    // getString throws JSONException when "code" is missing, so a malformed reply
                    // also ends up as 404 through the catch below.
                    JSONObject json = new JSONObject(read(conn.getInputStream()));
                    String code = json.getString("code");
                    if ("success".equals(code)) {
                        // "data" can be any JSON value. The receiver gets its toString and parses
                        // it again.
                        handler.obtainMessage(what, json.get("data").toString()).sendToTarget();
                    } else {
                        handler.obtainMessage(888, json.getString("msg")).sendToTarget();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    handler.obtainMessage(404).sendToTarget();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Reads to the end of the stream, closes it, and decodes all bytes as UTF-8.
     */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
