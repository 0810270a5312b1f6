/*
 * Checks passwords against a pattern and builds a list of runs of consecutive digits and letters.
 * The password pattern is compiled once, when the class loads, from LoginManager's regex or from a
 * built-in default. The run list starts empty, is filled on the first call to
 * getContinuousNumberList, and that same list is returned afterward.
 */
package com.torderix.metro.usermanager.utils;

import android.text.TextUtils;

import com.torderix.metro.usermanager.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RegexpUtils {

    /**
     * The default rejects any whitespace, strings made only of digits or only of letters, and
     * anything that is not 8 to 32 ASCII letters and digits. For example, "abc12345" passes, while
     * "12345678" and "abcdefgh" fail.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern
            .compile(TextUtils.isEmpty(LoginManager.getPasswordRegexp()) ? "^(?!.*\\s)(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,32}$" : LoginManager.getPasswordRegexp());
    private static final Pattern UPPER_PATTERN = Pattern
            .compile(".*[A-Z].*");
    private static final Pattern LOWER_PATTERN = Pattern
            .compile(".*[a-z].*");
    /**
     * This is a shared, mutable list handed out directly by getContinuousNumberList, so a caller
     * that changes it changes it for every later caller.
     */
    private static final List<String> CONTINUOUS_NUMBER_LIST = new ArrayList<>();

    public static synchronized List<String> getContinuousNumberList() {
        // The list counts as unbuilt only while it is empty; once filled, it is returned without
        // rebuilding.
        if (CONTINUOUS_NUMBER_LIST.isEmpty()) {
            synchronized (RegexpUtils.class) {
                if (CONTINUOUS_NUMBER_LIST.isEmpty()) {
                    initContinuousNumberList();
                    return CONTINUOUS_NUMBER_LIST;
                }
            }
        }
        return CONTINUOUS_NUMBER_LIST;
    }

    // Digit runs are four characters long, letter runs three
    private static void initContinuousNumberList() {
        // Rising runs start at '1' through '6', giving 6 entries from "1234" to "6789".
        for (int i = 0; i < 6; i++) {
            int n = '1' + i;
            if (n < '7') {
                String numberStr = "" + (char) n
                        + (char) (n + 1)
                        + (char) (n + 2)
                        + (char) (n + 3);
                CONTINUOUS_NUMBER_LIST.add(numberStr);
            } else {
                break;
            }
        }
        // Falling runs start at '9' down to '4', giving 6 entries from "9876" to "4321".
        for (int i = 0; i < 6; i++) {
            int n = '9' - i;
            if (n > '3') {
                String numberStr = "" + (char) n
                        + (char) (n - 1)
                        + (char) (n - 2)
                        + (char) (n - 3);
                CONTINUOUS_NUMBER_LIST.add(numberStr);
            } else {
                break;
            }
        }

        // Lowercase rising triples start at 'a' through 'x', giving 24 entries from "abc" to
        // "xyz".
        for (int i = 0; i < 24; i++) {
            int l = 'a' + i;
            if (l < 'y') {
                String lowerStr = "" + (char) l
                        + (char) (l + 1)
                        + (char) (l + 2);
                CONTINUOUS_NUMBER_LIST.add(lowerStr);
            } else {
                break;
            }
        }
        // Lowercase falling triples start at 'z' down to 'c', giving 24 entries from "zyx" to
        // "cba".
        for (int i = 0; i < 24; i++) {
            int l = 'z' - i;
            if (l > 'b') {
                String lowerStr = "" + (char) l
                        + (char) (l - 1)
                        + (char) (l - 2);
                CONTINUOUS_NUMBER_LIST.add(lowerStr);
            } else {
                break;
            }
        }

        // The uppercase loops repeat the lowercase ones, so the list ends with 108 entries in all.
        for (int i = 0; i < 24; i++) {
            int u = 'A' + i;
            if (u < 'Y') {
                String upperStr = "" + (char) u
                        + (char) (u + 1)
                        + (char) (u + 2);
                CONTINUOUS_NUMBER_LIST.add(upperStr);
            } else {
                break;
            }
        }
        for (int i = 0; i < 24; i++) {
            int u = 'Z' - i;
            if (u > 'B') {
                String upperStr = "" + (char) u
                        + (char) (u - 1)
                        + (char) (u - 2);
                CONTINUOUS_NUMBER_LIST.add(upperStr);
            } else {
                break;
            }
        }
    }

    public static boolean isRightPassword(String password, boolean hasUpper) {
        // Only the whole-string match decides the result, and a null password throws
        // NullPointerException.
        return PASSWORD_PATTERN.matcher(password).matches();
    }

    public static boolean isRightPassword(String password) {
        return isRightPassword(password, true);
    }
}
