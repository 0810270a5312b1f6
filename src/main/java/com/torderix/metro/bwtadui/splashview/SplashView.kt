/*
 * Custom FrameLayout that hosts the splash layout and serves as the contract's view. setSpaceId
 * creates and attaches one SplashPresenter on first use and asks it to load the ad; the presenter
 * then calls back to show a picture and a skip label. The host must forward onResume and onPause
 * so the presenter can restart its countdown. The skip label, click area, whole-view swipe and
 * shake hint all route into the presenter, and detaching from the window detaches it.
 */
package com.torderix.metro.bwtadui.splashview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.torderix.metro.bwtadui.R
import com.torderix.metro.tools.DensityUtil
import kotlin.math.abs

/**启动页*/
class SplashView : FrameLayout, SplashContract.View {
    /**
     * Created lazily in setSpaceId; until then, skip taps and lifecycle forwards do nothing.
     */
    private var mPresenter: SplashPresenter? = null
    private var startX: Float = 0F
    private var startY: Float = 0F
    /**
     * Upward swipe threshold in dp, converted to pixels on each move event.
     */
    private val SWIP_DISTANCE: Float = 110F

    constructor(context: Context) : super(context){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView(){
        LayoutInflater.from(context).inflate(R.layout.bwtad_splash_view_new, this, true)
        findViewById<TextView>(R.id.tvSkip).setOnClickListener {
            // Skip goes straight to the listener, without the click check the timers apply.
            mPresenter?.toNext()
        }
    }

    fun onResume(){
        mPresenter?.onResume()
    }

    fun onPause(){
        mPresenter?.onPause()
    }

    /**
     * 设置投放的广告位的spaceId，进而绑定presenter，获取启动页的数据等。
     * @param spaceId 广告位编码
     * @param delayTime 默认的延时时间，单位秒，取值范围为1到5
     * @param listener 跳转到主页面的监听器
     * */
    fun setSpaceId(spaceId: String, delayTime: Int, listener: OnGoToNextListener){
        // A repeat call reuses the presenter but runs getAdverts again, which queues another
        // hand-off.
        if(mPresenter == null){
            mPresenter = SplashPresenter(context)
            mPresenter?.attachView(this)
        }
        mPresenter?.getAdverts(spaceId, delayTime, listener)
    }

    /**
     * 展示本地或者网络的启动页内容
     * @param targetUrl 点击后H5跳转链接
     * @param path 展示图片的本地地址
     * @param jumpWay 交互方式，参考AdvertInfo
     * */
    override fun showSplashImg(path: String?, targetUrl: String?, jumpWay: String?) {
        // An empty path shows nothing and leaves the layout's default visibility.
        if(TextUtils.isEmpty(path)){
            return
        }
        findViewById<RelativeLayout>(R.id.rlSplashRoot).visibility = View.VISIBLE
        Glide.with(context).load(path)
            .transform(CenterCrop())
            .into(findViewById<ImageView>(R.id.ivAd))
        //不同的交互，展示不同的UI
        findViewById<RelativeLayout>(R.id.rlShakeToDetail).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlSwipeToDetail).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llClickToDetail).visibility = View.GONE
        when(jumpWay){
            "0" ->{
                Glide.with(context).asGif().load(R.mipmap.bwtad_ic_splash_click)
                    .transform(CenterInside())
                    .into(findViewById<ImageView>(R.id.ivClickMore))
                findViewById<LinearLayout>(R.id.llClickToDetail).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llClickToDetail).setOnClickListener {
                    mPresenter?.onClick()
                }
            }
            "1" ->{
                findViewById<RelativeLayout>(R.id.rlSwipeToDetail).visibility = View.VISIBLE
                val set: AnimationSet = AnimationSet(false)
                set.addAnimation(AnimationUtils.loadAnimation(context, R.anim.bwtad_splash_swipe_anim))
                // -1 equals Animation.INFINITE, so the swipe hint loops until the view goes away.
                set.repeatCount = -1
                findViewById<ImageView>(R.id.ivSwipe).startAnimation(set)
                setSwipeTouchLisenter()
            }
            "2" ->{
                findViewById<RelativeLayout>(R.id.rlShakeToDetail).visibility = View.VISIBLE
                // Shaking is detected by the presenter, which registers itself as the
                // accelerometer listener here.
                findViewById<ImageView>(R.id.ivShake).startAnimation(AnimationUtils.loadAnimation(context, R.anim.bwtad_splash_shake_anim))
                //注册传感器进行感应
                mPresenter?.registerSonsor()
            }
            "3" ->{
                findViewById<ImageView>(R.id.ivAd).setOnClickListener {
                    mPresenter?.onClick()
                }
            }
        }
    }

    /**展示内置启动页*/
    override fun showSplashImg(drawableId: Int) {
        // Ids below 1 are treated as missing.
        if (drawableId < 1){
            return
        }
        findViewById<RelativeLayout>(R.id.rlSplashRoot).visibility = View.VISIBLE
        // CenterInside keeps the built-in picture whole, while ad images are center-cropped to
        // fill the view.
        Glide.with(context).load(drawableId)
            .transform(CenterInside())
            .into(findViewById<ImageView>(R.id.ivAd))
    }

    override fun showSkipView(text: String) {
        findViewById<TextView>(R.id.tvSkip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvSkip).text = text
    }

    private fun setSwipeTouchLisenter(){
        // Replaces any earlier touch listener on the whole view and consumes every event.
        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?):Boolean {
                if(event == null){
                    return true
                }
                when(event.action){
                    MotionEvent.ACTION_DOWN ->{
                        startX = event.rawX
                        startY = event.rawY
                    }
                    MotionEvent.ACTION_MOVE ->{
                        val moveX = event.rawX - startX
                        val moveY = event.rawY - startY
                        // Only mostly vertical upward drags count, and rawY shrinks moving up. At
                        // density 3, 110 dp is 330 px, so a drag from y 1500 to 1100 (moveY −400,
                        // moveX 50) triggers onSwipe. Each further move event calls it again,
                        // which onSwipe ignores after a successful click.
                        if(abs(moveY) > abs(moveX) && moveY < -DensityUtil.dp2px(context, SWIP_DISTANCE)){
                            //说明上滑超过指定距离
                            mPresenter?.onSwipe()
                        }
                    }
                }
                return true
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the presenter's countdown, queued runnables and sensor once the view leaves the
        // window.
        mPresenter?.detachView()
    }

    /**
     * Implemented by the host to leave the splash screen; it is called only through the
     * presenter's toNext.
     */
    interface OnGoToNextListener{
        fun toNext()
    }
}
