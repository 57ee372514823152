/*
 * Hashes the bytes with the platform's MD5 digest and returns the result as text.
 */
package com.altebex.rongran.camerasurfaceview;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /** 32 lower-case hex digits. */
    public static String getMD5(byte[] source) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(source);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff keeps negative bytes positive, so byte -1 prints as ff, and
                // %02x pads 10 to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
