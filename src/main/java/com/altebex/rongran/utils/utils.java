package com.altebex.rongran.utils;

public class utils {
    /** An 11-digit mainland mobile number. */
    public static boolean isMobile(String mobile) {
        // A full match: e.g. 13800138000 passes; 23800138000, 10-digit numbers and null fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
