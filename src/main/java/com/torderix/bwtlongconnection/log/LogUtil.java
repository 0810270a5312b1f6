/*
 * Gates debug logging behind a global flag. Each enabled call both posts a LogData event on the
 * default EventBus and writes to Logcat under one fixed tag. The d and e paths also pass the text
 * through format, which indents JSON by nesting depth using tabs.
 */
package com.torderix.bwtlongconnection.log;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class LogUtil {
    /**
     * Off by default, so every method returns before posting or logging until this is set true.
     */
    public static boolean isPrintLog = false;
    private static final String TAG = "LogUtil";

    public static void i(String tag, String jsonString) {
        if (!isPrintLog) {
            return;
        }
        EventBus.getDefault().post(new LogData(tag, jsonString));
        // Logs the text unformatted, unlike d and e.
        Log.i(TAG, tag + "------>d: " + jsonString);
    }

    public static void d(String tag, String jsonString) {
        if (!isPrintLog) {
            return;
        }
        EventBus.getDefault().post(new LogData(tag, jsonString));
        Log.d(TAG, tag + "------>d: " + format(jsonString));
    }

    public static void e(String tag, String jsonString) {
        if (!isPrintLog) {
            return;
        }
        String format = format(jsonString);
        // Only this overload posts the formatted text; the others post the raw string.
        EventBus.getDefault().post(new LogData(tag, format));

        Log.e(TAG, tag + "------>e: " + format);
    }

    public static void e(String tag, String jsonString, Throwable t) {
        if (!isPrintLog) {
            return;
        }
        EventBus.getDefault().post(new LogData(tag, jsonString));
        Log.e(TAG, tag + "------>e: " + format(jsonString), t);
    }

    /**
     * 格式化json字符串
     */
    public static String format(String jsonString) {
        // Tracks nesting depth in level while walking one char at a time; for {"a":[]} the result
        // is "{\n\t\"a\": []\n}".
        int level = 0;
        StringBuffer jsonForMatStr = new StringBuffer();
        char last = '\0';
        for (int index = 0; index < jsonString.length(); index++) //逐个处理字符串中的字符
        {
            //获取s中的每个字符
            char c = jsonString.charAt(index);
            //遇到"{"和"["要增加空格和换行，遇到"}"和"]"要减少空格，以对应，遇到","要换行
            switch (c) {
                case '{':
                    level++;
                    jsonForMatStr.append(c + "\n");
                    jsonForMatStr.append(getSpaceOrTab(level));
                    break;
                case '[':
                    level++;
                    // An empty array stays on one line: the newline is skipped here, and the ']'
                    // case checks last to skip it there too.
                    if (index + 1 < jsonString.length() && jsonString.charAt(index + 1) == ']') {// '['后一个字符为']'
                        jsonForMatStr.append(c);
                    } else {
                        jsonForMatStr.append(c + "\n");
                        jsonForMatStr.append(getSpaceOrTab(level));
                    }
                    break;
                case ',':
                    jsonForMatStr.append(c + "\n");
                    jsonForMatStr.append(getSpaceOrTab(level));
                    break;
                case '}':
                    // Depth drops before indenting, so the closer lines up with the line that
                    // opened it.
                    level--;
                    jsonForMatStr.append("\n");
                    jsonForMatStr.append(getSpaceOrTab(level));
                    jsonForMatStr.append(c);
                    break;
                case ']':
                    level--;

                    if (last == '[') {// ']'前一个字符为'['
                        jsonForMatStr.append(c);
                    } else {
                        jsonForMatStr.append("\n" + getSpaceOrTab(level) + c);
                    }
                    break;
                case ':':
                    jsonForMatStr.append(c + " ");// ':'后面增加空格
                    break;
                default:
                    jsonForMatStr.append(c);
                    break;
            }
            // 获取上一个字符
            last = c;
        }
        return jsonForMatStr.toString();
    }

    /**
     * 对json字符串按照层级进行缩进
     *
     * @param level 缩进层级
     * @return 对应数量的制表符
     */
    private static String getSpaceOrTab(int level) {
        StringBuffer levelStr = new StringBuffer();
        // One tab per level; a level of 0 or below yields an empty string.
        for (int levelI = 0; levelI < level; levelI++) {
            levelStr.append('\t');
        }
        return levelStr.toString();
    }

}
