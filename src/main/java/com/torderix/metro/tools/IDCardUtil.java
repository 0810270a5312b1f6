package com.torderix.metro.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验: a mainland resident ID number is valid when it has 18 characters (17 digits and a
 * check character, 0-9 or X) with a real birth date and the ISO 7064 MOD 11-2 check character, or
 * is a legacy 15-digit number with a real birth date (19yy); a birth date lies in the last 150 years.
 */
public class IDCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private static volatile IDCardUtil mInstance;

    private IDCardUtil() {
    }

    public static IDCardUtil getmInstance() {
        if (mInstance == null) {
            synchronized (IDCardUtil.class) {
                if (mInstance == null) {
                    mInstance = new IDCardUtil();
                }
            }
        }
        return mInstance;
    }

    public boolean verify(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        String id = idCard.toUpperCase(Locale.ROOT);
        if (id.length() == 15) {
            return id.matches("\\d{15}") && isDate("19" + id.substring(6, 12));
        }
        if (id.length() != 18 || !id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        if (!isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /** yyyyMMdd that names a real day, not after today and not more than 150 years ago. */
    private boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && !date.after(new Date())
                    && Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(yyyyMMdd.substring(0, 4)) <= 150;
        } catch (ParseException e) {
            return false;
        }
    }
}
