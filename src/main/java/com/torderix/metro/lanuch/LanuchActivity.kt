/*
 * Runs the app's launch screen and decides where startup goes next. onCreate first drops duplicate
 * launches. It then refreshes the login token if needed and sets up the splash view. The rest of
 * startup waits on the stored privacy-agreement flag: initPage runs at once if the user has
 * already agreed, or later from the dialog's agree callback. initPage may save new server
 * addresses from the intent and publish dynamic shortcuts. It then either forwards a whitelisted
 * deep link and finishes, or lets the splash ad (or a direct call) reach gotoNext, which opens the
 * intro or main tab and finishes. mNeedGoToIntro is written by checkNeedGotoIntro and read only by
 * gotoNext right after.
 */
package com.torderix.metro.lanuch

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker

import com.solvaza.privacy.PermissionManager
import com.solvaza.privacy.policy.AgreementPopDialog
import com.torderix.metro.LaunchManager
import com.torderix.metro.R
import com.torderix.metro.base.ActivityLifecycleHelper
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.DataHelper
import com.torderix.metro.basebiz.MenuManager
import com.torderix.metro.basebiz.business.QrCodeConfigHelper
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.splashview.SplashView
import com.torderix.metro.bwtadui.utils.BwtAdUtil
import com.torderix.metro.lanuch.Util.SpUtil
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.sp.SharePreference
import com.torderix.metro.tabindicator.MainTabManager
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.JumpPermissionUtil
import com.torderix.metro.tools.SPUtil
import com.torderix.metro.tools.ToastUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.metro.usermanager.LoginConstants
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.router.RouteConsts
import com.torderix.router.Router
import com.torderix.router.Utils

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import org.greenrobot.eventbus.EventBus

/**
 * 启动页面
 */
class LanuchActivity : BaseActivity() {
    // 是否需要跳转到介绍页界面
    private var mNeedGoToIntro = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 当前页面是被带到前台时，直接结束
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            != 0
        ) {
            // The system sets this flag when a launch reorders an existing instance to the front;
            // finishing keeps the startup flow from running a second time.
            finish()
            return
        }
        //如果不是task root，且ACTION_MAIN，结束当前Activity
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            // A launcher tap while the app's task already holds other activities puts this screen
            // on top of them; finishing returns the user to the existing task instead of
            // restarting the app.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN == action
            ) {
                finish()
                return
            }
        }

        // 更新 refreshToken && enter main pager
        updateToken()
        // Runs before the agreement check, so the splash view is set up even while the privacy
        // dialog is pending.
        initSplash()
        // When this returns false, initPage runs later from the dialog's clickAgree callback, or
        // not at all.
        if (checkPrivacyAgreement()) {
            initPage()
        }
    }


    /**
     * 需要时刷新token
     */
    private fun updateToken() {
        // Refreshes only for a logged-in user whose token DataHelper reports as due.
        if (UserManager.getInstance(this).isLogin && DataHelper.needRefreshToken(this)) {
            CommBizManager.getInstance().refreshUserToken(this)
        }
    }

    /**
     * 初始化闪屏图片
     */
    private fun initSplash() {
        // Without a splash view in the layout, none of the splash setup applies.
        if (findViewById<SplashView>(R.id.splash_view) == null) {
            return
        }
        // splash
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A translucent status bar lets the splash content draw under it.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (StartUpManager.getLunchViewMode()
            == StartUpManager.LUNCH_MODE.MODE_FULL_SCREEN
        ) {
            // In full-screen mode the splash view's layout params are replaced so it fills its
            // parent in both directions.
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            val view = findViewById<SplashView>(R.id.splash_view)
            view?.layoutParams = params
        }
        // if launch pics is not null , use random pic
        if (TorderixAdManager.instance.splashPics != null && TorderixAdManager.instance.splashPics.size > 0) {
            // Math.random() is in [0, 1), so the index falls in 0..size-1; with 3 pictures and
            // 0.72, 0.72 * 3 = 2.16 truncates to 2.
            val random = (Math.random() * TorderixAdManager.instance.splashPics.size).toInt()
            if (random < TorderixAdManager.instance.splashPics.size) {
                val view = findViewById<SplashView>(R.id.splash_view)
                view?.showSplashImg(TorderixAdManager.instance.splashPics[random])
            }
        }
    }

    /**
     * 检查隐私协议
     * @return 如果已经同意隐私协议，返回true
     */
    private fun checkPrivacyAgreement(): Boolean {
        val helper: ActivityLifecycleHelper? = BaseApplication.getINSTANCE().helper
        // With no helper, a toast is shown and false is returned, so initPage never runs and
        // startup stays on this screen.
        if (helper == null) {
            ToastUtil.showMessage(this, "请继承BaseApplication")
            return false
        }
        // Reads the agreement flag from the login preferences; the default of false means a fresh
        // install always sees the dialog.
        val hasAgree = SPUtil.getBoolean(
            this, LoginConstants.LOGIN_SP_FILE_NAME,
            LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, false
        )
        return if (hasAgree) {
            true
        } else {
            // Only clickAgree is overridden here: it marks the protocol as agreed on the module
            // register and then continues startup through initPage.
            PermissionManager.showPrivacyDialog(this, object : AgreementPopDialog.OnDisAgreeQuitListener() {
                override fun clickAgree() {
                    // 标识用户已同意协议
                    BwtAutoModuleRegister.getInstance().setAgreeProtocol(true)
                    initPage()
                }
            })
            // Tells onCreate not to call initPage yet.
            false
        }
    }

    private fun initPage() {
        val intent = intent
        // Stored domains are rewritten only when StartUpManager enables address switching, and
        // this happens before any other startup step.
        if (!(intent == null) && StartUpManager.isSwitchIpAddress()) {
            //开启ip切换的才处理
            handlerIntent(intent)
        }
        // 添加快捷方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
            && CityManager.getCurrCityId() != 0
            && SPUtil.getBoolean(
                this, LoginConstants.LOGIN_SP_FILE_NAME,
                LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, false
            )
        ) {
            // Shortcuts need API 25 (N_MR1), a selected city (id not 0) and the stored agreement
            // flag.
            addShortcut()
        }

        // 步骤1：是否进行Scheme跳转
        if (handlerIntentScheme(intent)) {
            finish()
            return  //已处理scheme，直接结束当前页
        }

        //步骤2：是否进行介绍页、闪屏页显示
        checkIntroduceAndSplash()

        //步骤3：缓存菜单并通知刷新Banner
        preCacheMenuAndBanner()
        // 上传二维码配置
        QrCodeConfigHelper.uploadConfig(null)
    }

    private fun preCacheMenuAndBanner() {
        //预先拉取Menu到缓存
        MenuManager.batchCacheModuleInfoList(false, false)
        // 调用刷新banner通知
        EventBus.getDefault().post(CommBizEvent("BWTRefreshAllBanner", ""))
    }

    private fun checkIntroduceAndSplash() {
        // With splash ads enabled, navigation waits until the SplashView calls toNext; otherwise
        // gotoNext runs at once.
        if (MainTabManager.isEnableGetSplashAd) {
            val view = findViewById<SplashView>(R.id.splash_view)
            if (view != null) {
                val spaceId = BwtAdUtil.getSplashAdspace()
                view.setSpaceId(spaceId, 1, object : SplashView.OnGoToNextListener {
                    override fun toNext() {
                        gotoNext()
                    }
                })
            }
        } else {
            gotoNext()
        }
    }

    /**
     * 判断是否需要显示介绍页
     */
    private fun checkNeedGotoIntro() {
        // 是否是首次安装
        val firstInstall = SharePreference.getInstance().firstInstallStatus
        // The intro flag is keyed by the current app version, so the intro can show again after an
        // update.
        val hasIntro = SpUtil.hasGoToIntro(this, CommonUtil.getVersion(this))
        val needIntro = StartUpManager.isNeedGoToIntro()
        val needIntroFisrt = StartUpManager.isNeedGoToIntroOnFirstInstall()
        // && binds tighter than ||: with needIntro=true and hasIntro=true the first term is false,
        // but firstInstall=true with needIntroFisrt=true still gives true.
        mNeedGoToIntro = needIntro && !hasIntro || firstInstall && needIntroFisrt
    }

    /**
     * 判断是否进入到介绍页
     */
    private fun gotoNext() {
        checkNeedGotoIntro() //判断是否需要引导页
        if (mNeedGoToIntro) { //需要引导页
            // Opens the intro route when the intro is needed; otherwise opens the main tab route.
            Router.getInstance().buildWithUrl("msx://m.torderix.com/lanuch/intro")
                .navigation(this@LanuchActivity)
        } else { // 不需要引导页
            Router.getInstance().buildWithUrl("msx://m.torderix.com/main/tab")
                .navigation(this@LanuchActivity)
        }
        // Finishing means Back from the next screen cannot return here; overridePendingTransition
        // after finish() applies the fade to this exit.
        finish()
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<SplashView>(R.id.splash_view) != null) {
            // Passes resume on to the splash view when the layout has one.
            findViewById<SplashView>(R.id.splash_view)?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (findViewById<SplashView>(R.id.splash_view) != null) {
            // Passes pause on to the splash view when the layout has one.
            findViewById<SplashView>(R.id.splash_view)?.onPause()
        }
    }

    /**
     * 处理scheme。
     * 根据白名单过滤识别，并携带url跳转
     * @return 当前Activity是否处理了scheme
     */
    private fun handlerIntentScheme(data: Intent?): Boolean {
        Logger.d("Lanuch", "LanuchActivity", "handlerIntentScheme", "-->handlerIntentScheme")
        if (data != null && data.data != null) {
            val dataUri = data.data
            var scheme: String? = null
            if (dataUri != null) {
                scheme = dataUri.scheme
            }
            val initUrl = dataUri.toString()
            val uri = Uri.parse(
                if (!TextUtils.isEmpty(initUrl) && scheme != null && scheme.startsWith("msx")
                    && "msxauthcncomthitwxmetro" != scheme
                ) "msx" + initUrl.substring(scheme.length) else initUrl
            )
            var isAllowed = false
            var targetUrl = uri.toString()
            // Only msx-prefixed schemes can pass; every other scheme leaves isAllowed false.
            if (scheme != null && scheme.startsWith("msx")) {
                isAllowed = Utils.isInWhiteList(this, uri)
            }
            // This special prefix skips the whitelist and replaces the target with the real-name
            // route.
            if (scheme != null && scheme.startsWith("msxauthcncomthitwxmetro")) {
                targetUrl = RouteConsts.URL_REAL_NAME
                isAllowed = true
            }
            Logger.d("Lanuch", "LanuchActivity", "handlerIntentScheme", "isAllowed:$isAllowed url:$targetUrl scheme:$scheme")
            if (isAllowed) {
                // Every allowed link opens the home route and passes the target as the "url"
                // extra.
                Router.getInstance().buildWithUrl(RouteConsts.URL_HOME_PAGE)
                    .withString("url", if ("" == targetUrl) uri.toString() else targetUrl).navigation(this)
                return true
            }
        }

        // Also returned when the intent has no data URI.
        return false
    }

    /**
     * 处理切换ip的scheme：去掉 scheme + "://&" 前缀后，
     * 以逗号分隔出主地址和广告地址并保存
     */
    private fun handlerIntent(intent: Intent?) {
        Logger.d("Lanuch", "LanuchActivity", "handlerIntent", "handlerIntent")
        // Needs both an action and a scheme on the intent; otherwise nothing is saved.
        if (intent != null && intent.action != null) {
            val scheme = intent.scheme
            if (scheme != null) {
                val uri = intent.data ?: return
                val url = uri.toString()
                Logger.d("Lanuch", "LanuchActivity", "handlerIntent", "url:$url schemid:$scheme")
                if (TextUtils.isEmpty(url)) {
                    return
                }
                var addresses = url.replace(
                    scheme + "://&",
                    ""
                )
                // 切换ip
                if (!TextUtils.isEmpty(addresses)) {
                    // 把发布、广告地址分割开来
                    val urlList = addresses.split(",").toTypedArray()
                    // A single address gives only the main one; a leading comma, as in ",host2",
                    // leaves the main address empty, so only the ad address is saved.
                    var maxDomen: String = urlList[0]
                    var adDomen: String? = null
                    // 兼容只传一个地址的情况，只传了主地址
                    if (urlList.size > 1) {
                        adDomen = urlList[1]
                    }
                    Logger.d("Startup", "LanuchActivity", "handlerIntent", "-->switch ip new maxDomen:$maxDomen")
                    if (!TextUtils.isEmpty(maxDomen)) {
                        try {
                            // 转义未编码的%，避免解码失败
                            maxDomen = Regex("%(?![0-9a-fA-F]{2})").replace(maxDomen, "%25")
                            maxDomen = URLDecoder.decode(maxDomen, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        // 发布态更换地址
                        SPUtil.put(
                            this, "bwtdomen",
                            "msxdomen", maxDomen
                        )
                    }
                    Logger.d("Startup", "LanuchActivity", "handlerIntent", "-->switch ip new adDomen:$adDomen")
                    if (!TextUtils.isEmpty(adDomen)) {
                        try {
                            if (adDomen != null) {
                                adDomen = Regex("%(?![0-9a-fA-F]{2})").replace(adDomen, "%25")
                            }
                            adDomen = URLDecoder.decode(adDomen, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        // 发布态更换地址
                        SPUtil.put(
                            this, "bwtdomen",
                            "addomen", adDomen
                        )
                        // 查询广告配置更换地址
                        TorderixAdManager.instance.setReleaseDomain(adDomen)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.startup_activity_lanuch
    }

    private fun checkPermission() {
        // 位置权限
        // android 6.0以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PermissionChecker.PERMISSION_DENIED
            ) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        2001
                    )
                }
            }
        }
        // android 6.0以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PermissionChecker.PERMISSION_DENIED
            ) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                        2002
                    )
                }
            }
        }
    }

    fun showLackPermission(str: String?) {
        BwtAlertDialog.Builder(this)
            .setMessage(str)
            .setButtons(arrayOf<CharSequence>("确定")) { _, _ -> //去设置中
                JumpPermissionUtil.goToSetting(this@LanuchActivity)
            }.create().show()
    }

    /**
     * 添加动态shotcut快捷方式
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private fun addShortcut() {
        // @RequiresApi is only checked by lint, so the runtime guard is still needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return
        }
        val shortcutManager =
            getSystemService(ShortcutManager::class.java) ?: return
        // When shortcuts are turned off, any dynamic shortcuts published earlier are removed.
        if (!LaunchManager.getInstance().isShowShortcut) {
            shortcutManager.removeAllDynamicShortcuts()
            return
        }
        val shortcutInfos: MutableList<ShortcutInfo> =
            ArrayList()
        if (StartUpManager.getShotcutActions().contains(StartUpManager.SHOTCUT_ACTION.RIDECODE)) { //乘车码快捷方式
            // Each built-in shortcut uses an action of package name plus suffix and a fixed id, so
            // running this again replaces the same entries instead of adding duplicates.
            val intent = Intent(packageName + ".com.torderix.ridecode")
            intent.putExtra("serviceid", "01")
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            val shortcutInfo = ShortcutInfo.Builder(this, "msx_ridecode")
                .setShortLabel(getString(R.string.main_shortcut_ridecode_short))
                .setLongLabel(getString(R.string.main_shortcut_ridecode_long))
                .setIcon(
                    Icon.createWithResource(
                        this, R.mipmap.lanuch_ic_ridecode
                    )
                )
                .setIntent(intent)
                .build()
            shortcutInfos.add(shortcutInfo)
        }

        //乘车码Fragment快捷方式
        if (StartUpManager.getShotcutActions().contains(StartUpManager.SHOTCUT_ACTION.RIDECODE_FRAGMENT)) {
            // Uses the same labels and icon as the ride-code shortcut, but a different id and
            // extra, so both can appear at once.
            val intent = Intent(packageName + ".com.torderix.ridecode.fragment")
            intent.putExtra("gotoridecode", true)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            val shortcutInfo = ShortcutInfo.Builder(this, "msx_ridecode_fragment")
                .setShortLabel(getString(R.string.main_shortcut_ridecode_short))
                .setLongLabel(getString(R.string.main_shortcut_ridecode_long))
                .setIcon(
                    Icon.createWithResource(
                        this, R.mipmap.lanuch_ic_ridecode
                    )
                )
                .setIntent(intent)
                .build()
            shortcutInfos.add(shortcutInfo)
        }
        if (StartUpManager.getShotcutActions().contains(StartUpManager.SHOTCUT_ACTION.WALLET)) { //我的钱包快捷方式
            val intent = Intent(packageName + ".com.torderix.wallet")
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            val shortcutInfo = ShortcutInfo.Builder(this, "msx_wallet")
                .setShortLabel(getString(R.string.main_shortcut_wallet_short))
                .setLongLabel(getString(R.string.main_shortcut_wallet_long))
                .setIcon(
                    Icon.createWithResource(
                        this, R.mipmap.lanuch_ic_wallet
                    )
                )
                .setIntent(intent)
                .build()
            shortcutInfos.add(shortcutInfo)
        }
        if (StartUpManager.getShotcutActions().contains(StartUpManager.SHOTCUT_ACTION.MINETRIP)) { //我的行程快捷方式
            val intent = Intent(packageName + ".com.torderix.jsbridge.view")
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The target URL for the trip shortcut comes from StartUpManager and is passed as the
            // "url" extra.
            intent.putExtra("url", StartUpManager.getUrlMytripShotcut())
            val shortcutInfo = ShortcutInfo.Builder(this, "msx_trip")
                .setShortLabel(getString(R.string.main_shortcut_trip_short))
                .setLongLabel(getString(R.string.main_shortcut_trip_long))
                .setIcon(
                    Icon.createWithResource(
                        this, R.mipmap.lanuch_ic_trip
                    )
                )
                .setIntent(intent)
                .build()
            shortcutInfos.add(shortcutInfo)
        }
        // 外部传入的shortinfos
        if (!StartUpManager.getCustomActions().isEmpty()) {
            val customActions = StartUpManager.getCustomActions()
            // Custom shortcuts supplied by StartUpManager are added after the built-in ones.
            shortcutInfos.addAll(customActions)
        }
        if (shortcutInfos.isEmpty()) { //没有快捷方式时不设置
            // An empty list returns before the setter, so shortcuts published earlier stay as they
            // are.
            return
        }
        // The setter replaces the whole dynamic set; the platform rejects lists longer than its
        // per-activity limit.
        shortcutManager.dynamicShortcuts = shortcutInfos
    }

    override fun getPageTitle(): String {
        return "启动页"
    }
}
