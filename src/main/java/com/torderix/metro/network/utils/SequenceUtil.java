package com.torderix.metro.network.utils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Request sequence numbers and random digit strings for nonces.
 */
public class SequenceUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A string of length random digits.
     */
    public static String genRandomNum(int length) {
        StringBuilder sb = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * A request sequence: the time to the millisecond (yyyyMMddHHmmssSSS) followed by length
     * random digits.
     */
    public static String genSequence(int length) {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + genRandomNum(length);
    }
}
