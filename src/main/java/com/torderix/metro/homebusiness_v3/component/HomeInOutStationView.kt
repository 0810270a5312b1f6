/*
 * Shows a home-screen card with the result of a metro station entry or exit after a
 * payment-success push. Pushes arrive through EventBus in onPushEvent, which uses the type and
 * flags to choose inStation or outStation. Those methods set the shared companion flags and call
 * requestDataForUpdateView. That method fetches details on IO, by order number through MiddleApi
 * when the push is a gateway push and by trip number through MSXApi otherwise. It then binds the
 * texts on Main, switches the entry or exit layout and restores the card's height. Other
 * CommBizEvents collapse the card to zero height, and an exposure callback plays the animation
 * once per push.
 */
package com.torderix.metro.homebusiness_v3.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.torderix.metro.homebusiness_common.databinding.BusinessInOutStationViewBinding
import com.torderix.metro.homebusiness_v3.adapter.InOutStationItemAdapter
import com.torderix.metro.homebusiness_v3.api.MSXApi
import com.torderix.metro.homebusiness_v3.api.MiddleApi
import com.torderix.metro.homebusiness_v3.entity.InOutStationDiscountEntity
import com.torderix.metro.homebusiness_v3.entity.MSXResultPageDetailEntity
import com.torderix.metro.homebusiness_v3.entity.ResultPageDetailEntity
import com.torderix.metro.network.coroutines.Resource
import com.torderix.metro.network.coroutines.onError
import com.torderix.metro.network.coroutines.onSuccess
import com.torderix.metro.network.coroutines.sync
import com.torderix.metro.push.entity.BwtPushMessage
import com.torderix.metro.push.entity.CustomInfo
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页进出站卡片
 */
class HomeInOutStationView : LinearLayout {
    /**
     * Companion fields are shared by every instance of this card, so a push handled by one
     * instance changes what any other instance shows or animates.
     */
    companion object {
        private const val TAG = "HomeInOutStationView"
        /**
         * Set to true by outStation and to false by inStation. updateView and the gateway fetch
         * path read it.
         */
        var isOutStation = false //主要记录是进站还是出站
        /**
         * Re-armed by each routed push and cleared by startAnimation, so the animation plays at
         * most once per push across all instances.
         */
        var isNeedAnimation = true
    }


    private lateinit var binding: BusinessInOutStationViewBinding
    /**
     * Holds the single in-flight fetch. A new request cancels the previous one, and detaching from
     * the window cancels it too.
     */
    private var requestJob: Job? = null
    /**
     * Holds the last accepted push so that onAttachedToWindow can run it again if a detach
     * cancelled its fetch.
     */
    private var pendingEvent: BwtPushMessage? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * 初始化
     */
    private fun init() {
        // Unregistering first avoids the exception EventBus throws when the same subscriber is
        // registered twice. A failure here is only logged.
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e(TAG, "init: ", e)
        }
        // Because onPushEvent is a sticky subscriber, registering delivers any sticky
        // BwtPushMessage that was posted earlier.
        EventBus.getDefault().register(this)
        binding = BusinessInOutStationViewBinding.inflate(LayoutInflater.from(context), this, true)
        //曝光开始
        binding.rootView.setExposureCallback(object : IExposureCallback {
            override fun show() {
                startAnimation()
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fetch is repeated only when the last job was cancelled. A job that finished normally
        // is not cancelled, so reattaching it does not fetch again.
        if (requestJob?.isCancelled == true) {
            pendingEvent?.let { requestDataForUpdateView(it) }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling before the super call stops the coroutine from writing to a detached view.
        // pendingEvent is kept so the push can be replayed.
        requestJob?.cancel()
        super.onDetachedFromWindow()
    }

    private fun requestDataForUpdateView(event: BwtPushMessage) {
        // Pushes that are not payment successes are dropped before they can replace pendingEvent.
        if (!event.customInfo.isMsxPaySuccess) {
            return
        }
        pendingEvent = event

        if (event.customInfo.isGateway) {
            refactorRequestDataForUpdateView(event.customInfo)
        } else {
            msxRequestDataForUpdateView(event.customInfo)
        }
    }


    private fun msxRequestDataForUpdateView(customInfo: CustomInfo?) {
        // Cancelling the previous job ensures that only the latest push's result is bound to the
        // views.
        requestJob?.cancel()
        // The network call runs on IO, and the view writes move to Main through withContext.
        requestJob = MainScope().launch(Dispatchers.IO) {
            var entity: MSXResultPageDetailEntity? = null
            // Without a trip_number no request is made. The views still update, with entity left
            // as null.
            customInfo?.trip_number?.let {
                entity = msxRequestData(it)
            }

            withContext(Dispatchers.Main) {
                if (customInfo?.isOut == true) {
                    //出站

                    //本次出行应付金额(基础金额 + 补款金额)
                    val amountPayableYuan =
                        (entity?.let { entity!!.base_amount + entity!!.fine_amount })?.let { convertToYuan(it) }
                    // Payable is base_amount plus fine_amount in cents. For example, 350 + 50 =
                    // 400 is shown as "¥4.00".
                    binding.amountPayableTv.text = "¥$amountPayableYuan"
                    Log.e(TAG, "应付金额: fine_amount" + entity?.fine_amount)
                    Log.e(TAG, "基础金额: base_amount" + entity?.base_amount)
                    Log.e(TAG, "实付金额, trans_amount: " + entity?.trans_amount)
                    // The title shows trans_amount, which is separate from the payable amount
                    // above.
                    binding.tvTitle.text = "出站成功 ¥${convertToYuan(entity?.trans_amount)}"

                    //显示出站站点
                    binding.stationNameTv.text = entity?.out_station_name
                    // out_time is expected as a yyyyMMddHHmmss string. Any value that cannot be
                    // parsed falls back to the current time.
                    val formatDateTime = formatDateTime(entity?.out_time)
                    binding.stationTitmeTv.text = formatDateTime

                    // Hiding the discounts first stops a previous push's list from staying visible
                    // when this push has no discounts.
                    binding.discountsTitleTv.visibility = GONE
                    binding.recyclerView.visibility = GONE
                    if (entity?.discount_detail?.isNotEmpty() == true) {
                        binding.discountsTitleTv.visibility = VISIBLE
                        binding.recyclerView.visibility = VISIBLE
                        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
                        // On this path discount_detail is passed straight to the adapter as a
                        // list.
                        binding.recyclerView.setAdapter(InOutStationItemAdapter(entity?.discount_detail))
                    }
                } else {
                    //进站
                    binding.tvTitle.setText("进站成功 ")

                    binding.discountsTitleTv.visibility = GONE
                    binding.recyclerView.visibility = GONE

                    //显示进站站点
                    binding.stationNameTv.text = customInfo?.stationName
                    val formatDateTime = formatDateTime(customInfo?.stationTime)
                    binding.stationTitmeTv.text = formatDateTime
                }

                // updateView picks the layout from the shared isOutStation flag, not from
                // customInfo.isOut.
                this@HomeInOutStationView.updateView()
                // Restores the height to wrap content, which undoes any earlier hideItem.
                showItem()
            }
        }
    }


    /**
     * Returns the text inside the first 【】 pair, matched lazily, so "A【B】C【D】" gives "B". A null
     * input or no match gives "".
     */
    private fun getInStation(text: String?): String {
        if (text == null) {
            return ""
        }
        // 使用正则表达式匹配括号和对应的中文
        val regex = Regex("【(.*?)】")
        val matchResult = regex.find(text)

        // 获取匹配的组
        return matchResult?.groupValues?.get(1) ?: ""
    }


    private fun refactorRequestDataForUpdateView(customInfo: CustomInfo?) {
        val outStation = isOutStation
        requestJob?.cancel()
        requestJob = MainScope().launch(Dispatchers.IO) {
            var entity: ResultPageDetailEntity? = null

            // This path is keyed by the push's orderNo. Without one, entity stays null.
            customInfo?.orderNo?.let {
                entity = requestData(it)
            }


            withContext(Dispatchers.Main) {
                // This path reads the isOutStation flag captured at launch, while the MSX path
                // branches on customInfo.isOut.
                if (outStation) {
                    //出站
                    //本次出行应付金额(基础金额 + 补款金额)
                    val amountPayableYuan =
                        (entity?.let { entity!!.base_amount + entity!!.fine_amount })?.let { convertToYuan(it) }
                    // The payable amount is computed the same way as on the MSX path.
                    binding.amountPayableTv.text = "¥$amountPayableYuan"
                    Log.e(TAG, "应付金额: fine_amount" + entity?.fine_amount)
                    Log.e(TAG, "基础金额: base_amount" + entity?.base_amount)
                    Log.e(TAG, "实付金额, trans_amount: " + entity?.pay_amount)
                    // This entity's paid amount is pay_amount, not trans_amount.
                    binding.tvTitle.text = "出站成功 ¥${convertToYuan(entity?.pay_amount)}"

                    //显示出站站点
                    binding.stationNameTv.text = entity?.out_station_name
                    val formatDateTime = formatDateTime(entity?.out_time)
                    binding.stationTitmeTv.text = formatDateTime

                    binding.discountsTitleTv.visibility = GONE
                    binding.recyclerView.visibility = GONE
                    if (entity?.discount_detail?.isNotEmpty() == true) {
                        binding.discountsTitleTv.visibility = VISIBLE
                        binding.recyclerView.visibility = VISIBLE
                        val typeToken =
                            object : TypeToken<List<InOutStationDiscountEntity>>() {}.type
                        // Here discount_detail is a JSON string that is parsed into a list before
                        // it reaches the adapter. Gson throws if the text is not valid JSON for
                        // that type.
                        val discountDetail: List<InOutStationDiscountEntity> = Gson().fromJson(
                            entity!!.discount_detail, typeToken
                        )
                        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
                        binding.recyclerView.setAdapter(InOutStationItemAdapter(discountDetail))
                    }
                } else {
                    //进站
                    binding.tvTitle.setText("进站成功 ")

                    binding.discountsTitleTv.visibility = GONE
                    binding.recyclerView.visibility = GONE

                    //显示进站站点
                    binding.stationNameTv.text = customInfo?.inStationName
                    val formatDateTime = formatDateTime(entity?.in_time)
                    binding.stationTitmeTv.text = formatDateTime
                }

                updateView()
                showItem()
            }
        }
    }


    /**
     * 将整数（单位：分）转换为 0.00 格式的字符串（单位：元）
     * @param amountInCents 表示金额的整数（以分为单位）
     * @return 表示金额的字符串（以元为单位，如 "0.00"）
     */
    private fun convertToYuan(amountInCents: Int?): String {
        // Divides cents by 100.0, so 1234 becomes "12.34" and 5 becomes "0.05". Without an
        // explicit Locale, String.format uses the default locale's decimal separator.
        val amountInYuan = amountInCents?.let { it / 100.0 }
        return String.format("%.2f", amountInYuan)
    }

    private fun formatDateTime(input: String?): String {
        // New formatter instances are made on each call, so no SimpleDateFormat is shared between
        // calls.
        val inputFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
        val date: Date = try {
            // parse throws on null or malformed input, and the catch then substitutes the current
            // time. A 14-digit timestamp comes out as "yyyy.MM.dd HH:mm".
            inputFormat.parse(input)
        } catch (e: java.lang.Exception) {
            Date()
        }
        return outputFormat.format(date)
    }


    private fun startAnimation() {
        // Only the first exposure after a push plays the animation. Later exposures skip it until
        // the next push re-arms the flag.
        if (!isNeedAnimation) {
            return
        }
        isNeedAnimation = false

        // Clearing the container first keeps only one animation view in it.
        binding.animationContainFl.removeAllViews()
        val animationInOutView = HomeAnimationInOutView(context)
        binding.animationContainFl.addView(animationInOutView)
    }

    private fun updateView() {
        // The exit state shows the outStationLl block with the amounts. The entry state shows
        // tvDesc instead.
        if (isOutStation) {
            binding.tvDesc.visibility = GONE
            binding.outStationLl.visibility = VISIBLE
        } else {
            binding.tvDesc.visibility = VISIBLE
            binding.outStationLl.visibility = GONE
        }
    }

    /**
     * Both subscribers take CommBizEvent, so EventBus delivers every such event to both. Each one
     * filters by key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowItemEvent(event: CommBizEvent) {
        if (TextUtils.equals("HIDE_IN_OUT_STATION", event.key)) {
            hideItem()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRideCodeExposure(event: CommBizEvent) {
        if (TextUtils.equals("RIDE_CODE_EXPOSURE", event.key)) {
            // Only the content "show" hides the card. The card reappears only when showItem runs
            // after the next data bind.
            if (event.content == "show") {
                hideItem()
            }
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPushEvent(event: BwtPushMessage) {
        if (!event.customInfo.isMsxPaySuccess) {
            return
        }

        // Removing the sticky event stops cards created later from replaying this push. It removes
        // the sticky event of this class, whichever one it is.
        EventBus.getDefault().removeStickyEvent(BwtPushMessage::class.java)
        // Type 0 is handled only for gateway pushes, as an exit. For type 1, a gateway push is an
        // entry, and an MSX push is routed by isOut. Other types are ignored.
        when (event.type) {
            // 出站
            0 -> if (event.customInfo.isGateway) {
                outStation(event)
            }

            // 进站
            1 -> {
                if (event.customInfo.isGateway) {
                    inStation(event)
                } else if (event.customInfo.isMSX) {
                    if (event.customInfo.isOut) {
                        outStation(event)
                    } else {
                        inStation(event)
                    }
                }
            }
        }
    }

    /**
     * 进站后调用
     */
    private fun inStation(event: BwtPushMessage) {
        // The flags are set before the fetch because the bind step and startAnimation read them
        // later.
        isNeedAnimation = true
        isOutStation = false
        requestDataForUpdateView(event)
    }

    /**
     * 出站后调用
     */
    private fun outStation(event: BwtPushMessage) {
        isNeedAnimation = true
        // The animation is re-armed before this check. A null customInfo leaves isOutStation
        // unchanged and starts no fetch.
        if (event.customInfo == null) {
            return
        }
        isOutStation = true
        requestDataForUpdateView(event)
    }

    private fun hideItem() {
        // Needs non-null layoutParams, which means the view must already have a parent. Setting
        // the height to zero hides the card without changing its visibility.
        val layoutParams: ViewGroup.LayoutParams = this.layoutParams
        layoutParams.height = 0
        setLayoutParams(layoutParams)
        requestLayout()
    }

    private fun showItem() {
        val layoutParams: ViewGroup.LayoutParams = this.layoutParams
        // LayoutParams resolves through LinearLayout, and its WRAP_CONTENT lets the card size to
        // its content again.
        layoutParams.height = LayoutParams.WRAP_CONTENT
        setLayoutParams(layoutParams)
        requestLayout()
    }

    /**
     * Returns null on error or when the response has no result. Errors are logged and not
     * rethrown.
     */
    private suspend fun requestData(orderNo: String): ResultPageDetailEntity? {
        var entity: ResultPageDetailEntity? = null
        val result: Resource<BaseResponse<ResultPageDetailEntity>> =
            MiddleApi.resultPageDetail(mapOf("order_no" to orderNo)).sync()

        result.onSuccess {
            entity = it?.result
        }.onError {
            // 请求错误反馈
            Log.e(TAG, "requestData: ", it.exception)
        }
        return entity
    }

    /**
     * Same contract as requestData, but the request sends trip_no together with a fixed
     * service_id.
     */
    private suspend fun msxRequestData(trip_no: String): MSXResultPageDetailEntity? {
        var entity: MSXResultPageDetailEntity? = null
        val result: Resource<BaseResponse<MSXResultPageDetailEntity>> =
            MSXApi.resultPageDetail(mapOf("service_id" to "1", "trip_no" to trip_no)).sync()

        result.onSuccess {
            entity = it?.result
        }.onError {
            // 请求错误反馈
            Log.e(TAG, "requestData: ", it.exception)
        }
        return entity
    }
}
