/*
 * Checks over plain HTTP GET whether the current WiFi has passed its portal login, and runs that
 * login when it has not. A check-page response that is non-empty and does not start with
 * "<script>" counts as authenticated. A script response instead carries a query string, which is
 * forwarded to the login API together with the phone number and the URL-encoded token. Results are
 * the string codes 0000, 0001 and 0102. One lazily created instance is shared, and its
 * mSecondResult diagnostic text is written by both request methods and by the GET helper.
 */
package com.torderix.metro.homepage.common.homepage.wifiview;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * @Description WiFi连接验证工具类
 */
public class WifiUtil {

    /**
     *  返回码描述（0000：交易成功,0001：交易失败,0102:token过期,)
     *  该表示WiFi验证成功
     */
    public static final String TYPE_SUCCESS = "0000";
    /**
     * 该表示WiFi验证失败
     */
    public static final String TYPE_FAIL = "0001";
    /**
     * 该表示WiFi的token失效需要重新登录
     */
    public static final String TYPE_TOKEN_OVER_DUE = "0102";

    /**
     * Probe page: a body starting with "<script>" means the portal intercepted the request, and
     * any other non-empty body means the link is already authenticated.
     */
    private String REQUEST_URL = "http://check.portal.example/check.html";
    /**
     * Base of the login API; toWifiVerify appends the path and the full query string to it.
     */
    private String SERVER_DATA = "http://wifiapi.portal.example:8060/";

    private boolean isStart = false;
    private WifiListener mWifiListener;
    private int delayTime = 1000;

    /**
     * Diagnostic text read through getSecondResult; it is replaced on most paths and appended to
     * only at the start of toWifiVerify.
     */
    private String mSecondResult = "";

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * once and only when it is first requested.
     */
    private static class WifiUtilHolder {
        private static final WifiUtil sInstance = new WifiUtil();
    }

    public static WifiUtil getInstance() {
        return WifiUtilHolder.sInstance;
    }

    private WifiUtil() {
    }

    /**
     * 获取WiFi的状态
     */
    public String getWifiVerifyState() {
        // The helper returns "" on a non-2xx status, a 302 or an exception, so each of these maps
        // to TYPE_FAIL; this method never returns TYPE_TOKEN_OVER_DUE.
        String result = getResultForHttpGet(REQUEST_URL);

        if (!TextUtils.isEmpty(result) && !result.startsWith("<script>")) {//已经认证
            return TYPE_SUCCESS;
        }
        return TYPE_FAIL;
    }

    public void start(int delay, WifiListener mWifiListener) {
        this.isStart = true;
        // Clamps the delay to at least 1000, so start(500, l) stores 1000 and start(3000, l)
        // stores 3000.
        this.delayTime = delay < 1000 ? 1000 : delay;
        this.mWifiListener = mWifiListener;
    }

    public void stop() {
        isStart = false;
        this.mWifiListener = null;
    }

    public String toWifiVerify(String userName, String tokenKey) {
        String result = getResultForHttpGet(REQUEST_URL);
        mSecondResult += (" firstRequest:【【【" + result + "】】】");

        // An empty probe result means the GET failed, so the network is treated as a different
        // one.
        if (result.equals("")) {//其他网络
            mSecondResult = "firstRequest null";
            return TYPE_FAIL;
        }

        if (result.startsWith("<script>")) {//未认证
            String postParams;
            String secondResult;
            String data;
            try {
                //截取<script>后的内容
                data = result.substring(result.indexOf("?") + 1, result.lastIndexOf("</script") - 1);
                // If encoding throws, urlEncode returns the raw token unchanged.
                String appData = urlEncode(tokenKey);
                postParams = data + "&phone=" + userName + "&appData=" + appData;
                secondResult = getResultForHttpGet(SERVER_DATA + "wxWifiAuth/wifiAuthLogin?" + postParams);

            } catch (Exception e) {
                e.printStackTrace();
                mSecondResult = "secondParams Exception";
                return TYPE_FAIL;
            }
            try {
                mSecondResult = secondResult;
                if ("".equals(secondResult)) {
                    mSecondResult = "secondResult为空";
                }
                Gson gson = new Gson();
                // Gson yields null for an empty body, so getResultCode then throws, and the catch
                // below turns that into TYPE_FAIL.
                MCPwifiupBean MCPwifiupBean = gson.fromJson(secondResult, MCPwifiupBean.class);
                if (TYPE_SUCCESS.equals(MCPwifiupBean.getResultCode())) {
                    return TYPE_SUCCESS;
                } else {
                    // Only 0000 and 0102 pass through as they are; any other result code, or a
                    // missing one, becomes 0001.
                    return TYPE_TOKEN_OVER_DUE.equals(MCPwifiupBean.getResultCode()) ? TYPE_TOKEN_OVER_DUE : TYPE_FAIL;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return TYPE_FAIL;
            }
        } else {
            return TYPE_SUCCESS;
        }
    }

    public String getSecondResult() {
        return mSecondResult;
    }


    /**
     * 发送Get请求
     */
    private String getResultForHttpGet(String path) {
        // Stays "" unless a 2xx body was read, and callers rely on "" to mean failure.
        String result = "";
        HttpURLConnection conn = null;
        BufferedReader br = null;

        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            int code = conn.getResponseCode();
            // Accepts every status from 200 to 299.
            if (code > 199 && code < 300) {
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = "";
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
                // Lines are joined without separators and then trimmed, so the callers'
                // startsWith("<script>") test sees the first non-blank character.
                result = builder.toString().trim();
                br.close();
                conn.disconnect();
            } else {
                // A 302 returns "" at once; other non-2xx statuses fall through and return "" with
                // a different diagnostic.
                if (code == 302) {
                    mSecondResult = "Exception:302";
                    return "";
                }
                mSecondResult = "Exception:返回过来不是200";
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSecondResult = "Exception:" + e.toString();
        } finally {
            // Covers the exception and non-2xx paths, where the reader or the connection would
            // otherwise stay open.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private String urlEncode(String str) {
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            ;
        }
        return str;
    }

    /**
     * Gson fills these fields by name from the login JSON; only resultCode is read.
     */
    private class MCPwifiupBean {
        private String resultCode;
        private String resultDesc;
        private Object resultData;

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public String getResultDesc() {
            return resultDesc;
        }

        public void setResultDesc(String resultDesc) {
            this.resultDesc = resultDesc;
        }

        public Object getResultData() {
            return resultData;
        }

        public void setResultData(Object resultData) {
            this.resultData = resultData;
        }
    }

    public interface WifiListener {
        void callBack(boolean result);
    }
}
