/*
 * Holds process-wide login settings in one eagerly created singleton with plain getters and
 * setters and no synchronization. Some settings are static: the password regex, the maximum code
 * length and the protocol-dialog flag. Others belong to the instance. openCarbon holds a
 * three-state CARBON_* value that LoginModule changes from config at init and again after a login
 * succeeds. setShowBG also passes its value on to AuthLoginManager.
 */
package com.torderix.metro.usermanager;

public class LoginManager {


    /**
     * Created when the class loads; the private constructor means this is the only instance.
     */
    private static final LoginManager sInstance = new LoginManager();
    private String authLoginTestUrl;
    //是否走新的接口  默认旧的
    private boolean isNewApi = false;

    /**
     * Values of openCarbon: with NONE, LoginModule may switch it to SHOW from config; with
     * REQUEST, a login success calls the authorize API and then switches it to SHOW.
     */
    public static final int CARBON_NONE = 0;
    public static final int CARBON_SHOW = 1;
    public static final int CARBON_REQUEST = 2;
    //碳惠通字段 0 不使用  1 使用  2 登录成功后请求授权接口
    private int openCarbon;

    private boolean isEnableHardPassword = false;
    /**
     * 验证码最大长度
     */
    private static int maxCodeLength = 4;
    /**
     * 密码正则
     */
    private static String passwordRegexp;

    //是否展示弹窗，true是展示，false是不展示
    private static boolean enableShowProtocolDialog = true;

    /**
     * Returns the value that was passed in, not the previous setting.
     */
    public static boolean setEnableShowProtocolDialog(boolean enableShowProtocolDialog) {
        LoginManager.enableShowProtocolDialog = enableShowProtocolDialog;
        return enableShowProtocolDialog;
    }

    public static boolean isEnableShowProtocolDialog() {
        return enableShowProtocolDialog;
    }

    /**
     * 是否显示背景  true是显示，false是不显示
     */
    private boolean isShowBG = false;

    private LoginManager() {

    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    /**
     * 提供给外部设置是否使用新接口登陆的属性
     *
     * @param isNewApi true表示使用新接口登陆
     */
    public void setApiNew(boolean isNewApi) {
        this.isNewApi = isNewApi;
    }


    /**
     * 判断是否使用新接口登陆
     */
    public boolean isNewApi() {
        return isNewApi;
    }

    public String getAuthLoginTestUrl() {
        return authLoginTestUrl;
    }

    public void setAuthLoginTestUrl(String authLoginTestUrl) {
        this.authLoginTestUrl = authLoginTestUrl;
    }

    /**
     * Returns the int state despite its boolean-style name; compare the result with the CARBON_*
     * constants.
     */
    public int isOpenCarbon() {
        return openCarbon;
    }

    public void setOpenCarbon(int isOpenCarbon) {
        this.openCarbon = isOpenCarbon;
    }


    /**
     * Null until setPasswordRegexp is called; this class sets no default.
     */
    public static String getPasswordRegexp() {
        return passwordRegexp;
    }

    public static void setPasswordRegexp(String passwordRegexp) {
        LoginManager.passwordRegexp = passwordRegexp;
    }

    public boolean isEnableHardPassword() {
        return isEnableHardPassword;
    }

    public void setEnableHardPassword(boolean enableHardPassword) {
        isEnableHardPassword = enableHardPassword;
    }

    public static int getMaxCodeLength() {
        return maxCodeLength;
    }

    /**
     * Stored without a range check; zero or a negative value is kept as given.
     */
    public static void setMaxCodeLength(int maxCodeLength) {
        LoginManager.maxCodeLength = maxCodeLength;
    }

    public boolean isShowBG() {
        return isShowBG;
    }

    public void setShowBG(boolean showBG) {
        // Sets AuthLoginManager first so both hold the same value; a change made directly on
        // AuthLoginManager is not reflected in isShowBG.
        AuthLoginManager.setShowBG(showBG);
        isShowBG = showBG;
    }
}
