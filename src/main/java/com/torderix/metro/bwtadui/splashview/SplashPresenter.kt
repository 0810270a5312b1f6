/*
 * Drives the splash screen. getAdverts shows a cached ad, a random built-in picture or nothing,
 * then schedules the hand-off to the listener. The hand-off comes either from a per-second
 * countdown or from a fixed delay. A click, an upward swipe or a shake (chosen by jumpWay) opens
 * the ad's link and sets mHasClickDetail, which stops the pending hand-offs from firing; when the
 * screen is resumed after that, onResume moves straight on. onPause and onResume pair through
 * mStop to restart the countdown, and detachView cancels the timer, queued runnables and sensor
 * listener.
 */
package com.torderix.metro.bwtadui.splashview

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Handler
import android.text.TextUtils

import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.data.BwtAdvertDataHelper
import com.torderix.metro.bwtadui.utils.BwtAdSplashUtil
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.tools.CommonUtil
import com.torderix.router.Router

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import kotlin.math.abs

class SplashPresenter (val mContext: Context) : SplashContract.Presenter(), SensorEventListener{
    /**广告对象*/
    private var mAdvertInfo: AdvertInfo? = null
    /**传感器管理类*/
    private var mSensorManager: SensorManager? = null
    /**用于跳转到主页的监听器*/
    private var mListener: SplashView.OnGoToNextListener? = null
    /**handler*/
    private var mHandler: Handler = Handler()
    /**用到的定时器*/
    private var mDispose: Disposable? = null
    /**默认的传感器感应值*/
    private val SENSOR_VALUE = 12
    /**默认的最小延时时间，单位秒*/
    private var mDelayTime = 1
    /**点击事件是否已经触发，触发后，跳转到详情，回来后，在onResume中直接跳转到主页，不再进行定时计时,ShakeView点击后，阻止开始传感器的检测；如果跳转出去后，
     * 点击事件未触发，在onResume中需要继续计时跳过*/
    private var mHasClickDetail = false
    /**作用：用于判断页面是从哪里恢复OnResume，如果是跳转回来的，此时mStop必定为true，则调用一次onResume*/
    private var mStop = false

    /**
     * Acts only after a prior onPause set mStop and an ad record was fetched, so a resume without
     * a preceding pause does nothing. Returning after a click goes straight on; otherwise the
     * countdown restarts from the full autoCloseSecond, or all queued delays are dropped and one
     * fresh delay is queued.
     */
    override fun onResume() {
        if(mAdvertInfo != null && mListener != null){
            if(mStop){
                mStop = false
                if(mHasClickDetail){
                    toNext()
                }else{
                    if(mAdvertInfo!!.autoCloseSecond > 0){
                        startTimerTask(mAdvertInfo!!.autoCloseSecond)
                    }else{
                        view?.showSkipView("跳过广告")
                        mHandler.removeCallbacksAndMessages(null)
                        delayToNext()
                    }
                }
            }
        }
    }

    override fun onPause() {
        // Disposing the countdown here means onResume must restart it from the beginning rather
        // than continue it.
        mStop = true
        mDispose?.dispose()
    }

    /**
     * Cancels everything that could call back after detaching: the countdown, every queued
     * runnable and the accelerometer registration.
     */
    override fun detachView() {
        super.detachView()
        mDispose?.dispose()
        mHandler.removeCallbacksAndMessages(null)
        mSensorManager?.unregisterListener(this)
    }

    override fun getAdverts(spaceId: String, delayTime: Int, listener: SplashView.OnGoToNextListener) {
        try{
            // Out-of-range delays fall back to 1: 0 or 7 becomes 1, while 3 stays 3.
            mDelayTime = if(delayTime < 1 || delayTime > 5){
                1
            }else{
                delayTime
            }
            mListener = listener
            // Only when this id exceeds 86 is any picture shown; otherwise the screen leaves after
            // the delay alone.
            if(CityManager.getCurrCityId() > 86){
                mAdvertInfo = BwtAdvertDataHelper.getSplashAdvert(mContext, spaceId)
                // A fetched ad without resourceUploadPatch falls through to the built-in pictures.
                if(mAdvertInfo != null && !TextUtils.isEmpty(mAdvertInfo?.resourceUploadPatch)){
                    // A false result or an empty path both mean there is no image, so the screen
                    // only waits out the delay. A usable path is shown with url as its target, and
                    // the show is logged once.
                    BwtAdSplashUtil.loadCacheSplash(mContext, mAdvertInfo) { result, path, url ->
                        if (result){
                            if (TextUtils.isEmpty(path)){
                                delayToNext()
                            } else{
                                view?.showSplashImg(path, url, mAdvertInfo?.jumpWay)
                                onShowStats()
                                // A positive autoCloseSecond shows a ticking skip label and moves
                                // on at zero; otherwise a static skip label appears and the plain
                                // delay applies.
                                if(mAdvertInfo!!.autoCloseSecond > 0){
                                    startTimerTask(mAdvertInfo!!.autoCloseSecond)
                                }else{
                                    view?.showSkipView("跳过广告")
                                    delayToNext()
                                }
                            }
                        }else{
                            delayToNext()
                        }
                    }
                }else{
                    //从内置资源中取值。
                    if (TorderixAdManager.getInstance().splashPics != null && TorderixAdManager.getInstance().splashPics!!.size > 0){
                        val size: Int = TorderixAdManager.getInstance().splashPics!!.size
                        // The index is floor(random × size); with 3 pictures, a draw of 0.7 gives
                        // index 2.
                        val index = (Math.random() * size).toInt()
                        if (index < size){
                            view?.showSplashImg(TorderixAdManager.getInstance().splashPics!![index])
                        }
                        // A built-in picture never starts a countdown; only the delay ends the
                        // screen.
                        delayToNext()
                    }else{
                        delayToNext()
                    }
                }
            }else{
                //直接跳转到主页
                delayToNext()
            }
        }catch (e: Exception){
            e.printStackTrace()
            // Any failure while loading still falls back to the delay, so the app always leaves
            // the splash screen.
            delayToNext()
        }
    }

    /**注册传感器，如果投放的是摇一摇广告，则需要注册传感器*/
    fun registerSonsor(){
        // Called by the view only for jumpWay "2"; detachView unregisters it.
        mSensorManager = mContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensorManager!!.registerListener(this, mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**滑动页面，且jumpWay为滑动时，跳转到H5页面，点击后再往上滑，不会再跳转*/
    fun onSwipe(){
        // Only swipe-type ads react, and only until a click has taken effect; a failed app launch
        // clears mHasClickDetail, so a later swipe can try again.
        if(mAdvertInfo?.jumpWay == "1"){
            if(!mHasClickDetail){
                onClick()
            }
        }
    }

    /**在SplashView中，需要监听时间，调用此方法点击事件，触发点击事件后，在onResume生命周期中，直接跳转到主页。*/
    override fun onClick() {
        // Ads without a jumpLink ignore interaction and leave the pending hand-off untouched.
        if(mAdvertInfo ==null || TextUtils.isEmpty(mAdvertInfo!!.jumpLink)){
            return
        }
        // Set before navigating so that the pending delay or countdown will not call toNext;
        // onResume calls it when the screen comes back.
        mHasClickDetail = true
        onClickStats()
        val url: String = mAdvertInfo!!.jumpLink
        // Links containing a scheme are first matched against the known app schemes. A matching
        // link opens its app through ACTION_VIEW only if that package is installed. Links that
        // match no app scheme go to the router as URLs, and links without a scheme go as route
        // names.
        if (url.contains("://")) {
            val appScheme: Map<String, String> = CommBizManager.getmSchemePackage()
            for (pakageName in appScheme.keys) {
                val scheme: String? = CommBizManager.getmSchemePackage()[pakageName]
                if (TextUtils.isEmpty(scheme)) {
                    continue
                }
                if (mAdvertInfo!!.jumpLink.startsWith(scheme!!)) {
                    if (CommonUtil.checkApkExist(mContext, pakageName)) {
                        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(mAdvertInfo!!.jumpLink))
                        mContext.startActivity(intent)
                    } else {
                        // The app is not installed, so nothing opens and clearing the flag lets
                        // the normal timers hand off as if there had been no click.
                        mHasClickDetail = false
                    }
                    return
                }
            }
            //说明是跳转到广告的链接
            Router.getInstance().buildWithUrl(mAdvertInfo!!.jumpLink).navigation(mContext)
        }else{
            //说明是跳转到原生的主页等页面等
            Router.getInstance().buildWithName(mAdvertInfo!!.jumpLink).navigation(mContext)
        }
    }

    override fun toNext() {
        // Every caller (skip label, countdown end, delay, onResume) reaches the listener through
        // here, and no record of earlier calls is kept.
        if(mListener != null){
            mListener!!.toNext()
        }
    }

    override fun delayToNext() {
        // The click check runs when the runnable fires, not when it is posted, so a click during
        // the wait cancels the hand-off; with mDelayTime 2 it waits 2000 ms.
        mHandler.postDelayed(Runnable {
            //如果已经点击了广告的详情，就按点击事件进行处理跳转的动作;否则，跳转到主页
            if(!mHasClickDetail){
                toNext()
            }
        }, (1000 * mDelayTime).toLong())
    }

    /**展示计时上传*/
    private fun onShowStats(){
        if(mAdvertInfo!=null){
            TorderixAdManager.getInstance().addLogs(
                "c_show_splash_screen_ad",
                mAdvertInfo!!.adspaceCode,
                mAdvertInfo!!.advertisementId,
                mAdvertInfo!!.adMaterielId
            )
        }
    }

    /**点击计数上传*/
    private fun onClickStats(){
        if(mAdvertInfo!=null){
            TorderixAdManager.getInstance().addLogs(
                "c_click_splash_screen_ad",
                mAdvertInfo!!.adspaceCode,
                mAdvertInfo!!.advertisementId,
                mAdvertInfo!!.adMaterielId
            )
        }
    }

    /**开始计时，计时结束后进行相应的跳转*/
    private fun startTimerTask(autoCloseSecond: Int){
        // Emits 0..autoCloseSecond, starting immediately and one second apart. With
        // autoCloseSecond 3 the label reads 3, 2, 1, 0 and toNext runs at 0. Ticks are observed on
        // the main thread so the view can be updated.
        mDispose = Observable.intervalRange(0, autoCloseSecond + 1.toLong(), 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val last = autoCloseSecond - it
                view?.showSkipView("跳过广告 $last")
                if(last == 0L){
                    if(!mHasClickDetail){
                        toNext()
                    }
                }
            }
    }



    //--------------------------------------------------SensorEventListener---------------------------------------------------------
    /**监听器，随着Activity的绑定，而进行绑定，进而判断是否触发了点击事件。*/
    override fun onSensorChanged(event: SensorEvent?) {
        // Only shake-type ads respond; for other ads the events arrive but are ignored.
        if(mAdvertInfo?.jumpWay != "2"){
            return
        }
        if(!mHasClickDetail){
            if(event != null){
                val sensorType: Int = event.sensor.type
                val values: FloatArray = event.values
                if (sensorType == Sensor.TYPE_ACCELEROMETER){
                    // Values (3, 13.5, 2) exceed 12 on y and count as a shake; later readings are
                    // ignored once onClick sets mHasClickDetail.
                    if ((abs(values[0]) > SENSOR_VALUE || abs(values[1]) > SENSOR_VALUE || abs(values[2]) > SENSOR_VALUE)){
                        onClick()
                    }
                }
            }
        }
    }

    /**
     * Accuracy changes play no part in shake detection.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }
}
