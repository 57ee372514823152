/*
 * The body is written as all text parts first, then one part per file copied from disk in
 * 4096-byte chunks, then the closing boundary. The call blocks while it uploads, so the caller has
 * to run it off the main thread. The reply body is passed on raw and is not checked for a code as
 * HttpView does. tt becomes the User-Agent; CApplication stores the value that uploads send.
 */
package com.altebex.rongran.utils;

import android.os.Handler;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data POST of text fields and files, on the caller's thread. The raw reply body
 * goes to the handler under what, or 404 on failure.
 */
public class UploadFile_image {

    public void uploadFile(String url, Map<String, String> params, Map<String, String> files, Handler handler, int what, String tt) {
        // A random UUID is used as the boundary so that it will not occur inside the field values
        // or file bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            // The read timeout is longer than the connect timeout, which leaves time for the
            // server to handle a large upload.
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", tt);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
                // A null value is sent as an empty part, not skipped.
                out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            for (Map.Entry<String, String> e : files.entrySet()) {
                // Each value in files is a path on disk, and its last segment becomes the
                // filename. A missing file throws FileNotFoundException, which the catch turns
                // into 404.
                File file = new File(e.getValue());
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter is the boundary with "--" after it, which ends the multipart
            // body.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.flush();
            out.close();
            if (conn.getResponseCode() != 200) {
                handler.obtainMessage(404).sendToTarget();
                return;
            }
            // The raw reply text is passed to the handler without being parsed.
            handler.obtainMessage(what, HttpView.read(conn.getInputStream())).sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
            handler.obtainMessage(404).sendToTarget();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
