/*
 * Shows the user's current ride-code payment channel and a list of recommended alternatives.
 * Construction inflates the binding, makes the whole layout open the payment-sequence page, sets
 * up the recommendation list and then fetches payment info. Signed-out users get the default view
 * at once. Otherwise listPayChannelSequence is called: a non-null result is cached in
 * PaymentSPHelper, copied into the user's ride-code flag and rendered, while the second callback
 * renders the cached entity instead. Choosing a signed recommendation saves it as the channel,
 * refetches and posts UpdatePaySequenceEvent.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.RecommendPayTypeAdapter
import com.torderix.metro.ridecode.ui.api.MsxAccountApi
import com.torderix.metro.ridecode.ui.databinding.RideLayoutSuzhouPaymentBinding
import com.torderix.metro.ridecode.ui.entity.eventbus.UpdatePaySequenceEvent
import com.torderix.metro.ridecode.ui.entity.request.QueryPaymentRequest
import com.torderix.metro.ridecode.ui.entity.request.UpdatePaymentRequest
import com.torderix.metro.ridecode.ui.entity.response.BindCardInfo
import com.torderix.metro.ridecode.ui.entity.response.ChannelSequenceV2Entity
import com.torderix.metro.ridecode.ui.entity.response.ChannelSignBindInfo
import com.torderix.metro.ridecode.ui.entity.response.RecommendPayType
import com.torderix.metro.ridecode.ui.entity.response.SignInfo
import com.torderix.metro.ridecode.ui.helper.prefixClick
import com.torderix.metro.ridecode.ui.helper.prefixExpose
import com.torderix.metro.ridecode.ui.helper.traceEvents
import com.torderix.metro.ridecode.ui.helper.traceEvents2
import com.torderix.metro.ridecode.ui.helper.sp.PaymentSPHelper
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.BwtToast
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.torderix.router.Router
import com.leochuan.ScaleLayoutManager
import org.greenrobot.eventbus.EventBus

/**
 * 苏州的特殊处理
 */

class SuzhouPaymentLayout(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), ICoroutineScope by CoroutineScopeDelegate() {
    private var mBinding: RideLayoutSuzhouPaymentBinding
    /**
     * Must be assigned before getPaymentInfo runs, because the signed-out path renders
     * synchronously through showRecommendPayWay, which uses this adapter.
     */
    private lateinit var recommendPayTypeAdapter: RecommendPayTypeAdapter
    /**
     * Set by initView whenever an entity has bind info; initView also writes the computed card_bin
     * onto it, and the click and exposure events read it.
     */
    internal var mBindInfo: ChannelSignBindInfo? = null

    init {
        mBinding = RideLayoutSuzhouPaymentBinding.inflate(LayoutInflater.from(context), this, true)

        // Clicking anywhere on the layout records two events carrying the bound card_bin and then
        // opens the payment-sequence page.
        this.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View) {
                mBindInfo?.traceEvents2("page_default".prefixClick(), mBindInfo?.card_bin)
                mBindInfo?.traceEvents2("ride_code_replace".prefixClick(), mBindInfo?.card_bin)
                goSetPaymentManagePage()
            }
        })
        // The adapter is set up before the first fetch so the lateinit adapter exists when
        // initView fills it.
        initRecommendTypeRv(context)
        getPaymentInfo()
        mBinding.paymentCl.setExposureCallback(object : IExposureCallback {
            override fun show() {
                mBindInfo?.traceEvents2(
                    "page_default".prefixExpose(),
                    mBindInfo?.card_bin
                )
            }
        })
    }

    private fun initRecommendTypeRv(context: Context) {
        recommendPayTypeAdapter = RecommendPayTypeAdapter()
        mBinding.recommendPayType.adapter = recommendPayTypeAdapter
        // Built to show a single recommendation at a time.
        val build: ScaleLayoutManager = ScaleLayoutManager.Builder(context, 10)
            .setOrientation(ScaleLayoutManager.VERTICAL)
            .setMinScale(1f)
            .setMaxVisibleItemCount(1)
            .build()
        // If any sign_info entry has sign == true, the recommendation is saved directly; otherwise
        // the user goes to the channel-select page. For example, [{sign:false},{sign:true}] saves,
        // while a null list or one with only false or null values navigates. The click event is
        // recorded in both cases.
        recommendPayTypeAdapter.setOnItemClickListener { adapter, view, position ->
            val recommendPayType = adapter.getItem(position)
            if (recommendPayType is RecommendPayType) {
                var isSignRecommend = false
                recommendPayType.sign_info_list?.apply {
                    for (signInfo in this) {
                        signInfo?.apply {
                            if (this.sign == true) {
                                isSignRecommend = true
                            }
                        }
                    }
                }
                if (isSignRecommend) {
                    updatePayment(recommendPayType)
                } else {
                    goPaymentManagePage()
                }
                recommendPayType.traceEvents(
                    "page_recommend".prefixClick(),
                    recommendPayType.card_bin
                )
            }
        }
        mBinding.recommendPayType.layoutManager = build
    }

    /**
     * 拉取苏州逻辑的支付方式信息
     */
    fun getPaymentInfo() {
        // Signed-out users skip the request and see defaults with no recommendations.
        if (!UserManager.getInstance(context).isLogin) {
            initView(null)
            return
        }
        // A response with a null result renders nothing, so the view keeps what it showed before.
        // The second callback renders the cached entity, which may be null and then gives the
        // default view.
        exec1(
            MsxAccountApi.listPayChannelSequence(QueryPaymentRequest("00")),
            { it ->
                val channelSequenceV2Entity = it?.result
                if (null != channelSequenceV2Entity) {
                    PaymentSPHelper.putPayWayEntity(channelSequenceV2Entity)
                    updateMRCStatus(channelSequenceV2Entity)
                    initView(channelSequenceV2Entity)
                }
            }, {
                val entity = PaymentSPHelper.getPayWayEntity()
                initView(entity)
            })
    }

    /**
     * 更新状态本地管理
     */
    private fun updateMRCStatus(channelSequenceV2Entity: ChannelSequenceV2Entity) {
        val userManager = UserManager.getInstance(context)
        val userInfo = userManager.userInfo
        // The ride-code flag is true exactly when the response has bind info, and it is persisted
        // through updateOrSaveUserInfo.
        userInfo.isRideCodeOpen = channelSequenceV2Entity.channel_sign_bind_info != null
        userManager.updateOrSaveUserInfo(userInfo)
    }

    private fun initView(entity: ChannelSequenceV2Entity?) {
        // A null entity shows the default title and placeholder and clears the recommendations.
        if (entity == null) {
            showPayWay()
            showRecommendPayWay(null, null)
            return
        }
        var payName: String? = null
        var logoUrl: String? = null
        var disShow: String? = null
        var signInfoList: List<SignInfo>? = null
        val channelSignBindInfo = entity.channel_sign_bind_info
        if (channelSignBindInfo != null) {
            mBindInfo = channelSignBindInfo
            // Without a bank name the channel's own name, logo and sign list are shown. With a
            // bank name, a fixed sign list marks both "01" and "12" as signed, so both tags appear
            // selected.
            if (channelSignBindInfo.bank_name.isNullOrEmpty()) {
                payName = channelSignBindInfo.pay_channel_name_show
                logoUrl = channelSignBindInfo.channel_logo_url
                signInfoList = channelSignBindInfo.sign_info_list
            } else {
                payName = channelSignBindInfo.bank_name
                logoUrl = channelSignBindInfo.logo_url

                signInfoList = arrayListOf(
                    SignInfo("01", true),
                    SignInfo("12", true)
                )
            }
            channelSignBindInfo.activity_info_list?.apply {
                // Only the first activity's discount_desc is shown; later entries are ignored.
                if (this.isNotEmpty() && this[0]?.discount_desc != null) {
                    disShow = this[0]?.discount_desc
                }
            }
            // card_bin is stored on the bind info object, which is the same object held in
            // mBindInfo, so later tracking events carry it.
            channelSignBindInfo.card_bin = fetchCardBinFromBindCardInfo(
                entity.bind_card_info_list,
                channelSignBindInfo.pay_channel
            )
        }
        // If the entity has no bind info, all fields stay null, so defaults are shown and no
        // recommendation is filtered out.
        showPayWay(payName, logoUrl, disShow, signInfoList)
        showRecommendPayWay(payName, entity.recommend_pay_type_list)
    }

    private fun fetchCardBinFromBindCardInfo(
        bindCardInfoList: List<BindCardInfo>?,
        payChannel: String?
    ): String? {
        // Only UNION_TRIP_PAY channels get a card_bin; the first entry whose hasSet() is true
        // supplies it, and if none matches the result is null.
        if (payChannel != "UNION_TRIP_PAY") {
            return null
        }
        bindCardInfoList?.apply {
            for (bindCardInfo in this) {
                if (bindCardInfo.hasSet()) {
                    return bindCardInfo.card_bin
                }
            }
        }
        return null
    }

    /**
     * 显示支付方式信息
     *
     * @param discountDesc 优惠信息
     */
    private fun showPayWay(
        payName: String? = null,
        icon: String? = null,
        discountDesc: String? = null,
        signInfoList: List<SignInfo>? = null
    ) {
        mBinding.apply {
            // An empty payName falls back to a fixed default title.
            tvPaymentTitle.text = if (payName.isNullOrEmpty()) "支付方式" else payName
            if (icon.isNullOrEmpty()) {
                ivPaymentLogo.setImageResource(R.drawable.icon_code_place)
                ivPaymentLogo.visibility = View.VISIBLE
            } else {
                GlideImageLoader.loadImage(ivPaymentLogo, icon)
            }
            //优惠信息
            if (discountDesc.isNullOrEmpty()) {
                tvPaymentDiscount.visibility = View.GONE
            } else {
                tvPaymentDiscount.visibility = View.VISIBLE
                // Long descriptions are shortened; for example, "ABCDEFG" becomes "ABCDE...".
                tvPaymentDiscount.text = discountDesc.formattingDisplay()
            }
            //苏州特殊1、3
            if (null == signInfoList || signInfoList.isEmpty()) {
                tvSubway.visibility = GONE
                tvSubway.isSelected = true
                tvTram.visibility = GONE
            } else {
                var haveSubway = false
                var isSleepc = false
                var haveTram = false
                var isTrem = false
                // Service id "01" drives tvSubway and "12" drives tvTram. Each tag is visible when
                // its id is present and selected when sign == true; if an id appears twice, the
                // last entry wins.
                for (signInfo in signInfoList) {
                    if (TextUtils.equals("01", signInfo.service_id)) {
                        haveSubway = true
                        isSleepc = signInfo.sign == true
                    } else if (TextUtils.equals("12", signInfo.service_id)) {
                        haveTram = true
                        isTrem = signInfo.sign == true
                    }
                }
                tvSubway.visibility = if (haveSubway) View.VISIBLE else View.GONE
                tvSubway.isSelected = isSleepc
                tvTram.visibility = if (haveTram) View.VISIBLE else View.GONE
                tvTram.isSelected = isTrem
            }
        }
    }

    /**
     * 显示推荐支付方式
     */
    private fun showRecommendPayWay(
        name: String?,
        recommendPayTypeList: List<RecommendPayType>?
    ) {
        var recommendPayTypeList = recommendPayTypeList
        if (null != recommendPayTypeList) {
            val newRecommendPayTypeList: MutableList<RecommendPayType> = ArrayList()
            for (payType in recommendPayTypeList) {
                // Drops recommendations that match the current channel by display name or bank
                // name. For example, with name "X Bank", the list [A(bank_name "X Bank"), B]
                // becomes [B]. An empty name keeps every entry.
                if (name.isNullOrEmpty() || name != payType.pay_channel_name_show && name != payType.bank_name) {
                    newRecommendPayTypeList.add(payType)
                }
            }
            recommendPayTypeList = newRecommendPayTypeList
            // A non-null list calls start on the recommendation view, and a null list calls pause
            // before the adapter receives null.
            mBinding.recommendPayType.start()
        } else {
            mBinding.recommendPayType.pause()
        }
        recommendPayTypeAdapter.setNewData(recommendPayTypeList)
    }

    /**
     * 更新支付方式
     *
     * @param recommendPayType 要修改的支付方式
     */
    private fun updatePayment(recommendPayType: RecommendPayType) {
        exec1(
            MsxAccountApi.saveChannelSequence(
                UpdatePaymentRequest(
                    recommendPayType.pay_channel,
                    recommendPayType.bind_card_id,
                    "00"
                )
            ), {
                // On success the view refetches so it shows the new channel, and the posted event
                // lets other subscribers refresh too.
                getPaymentInfo()
                EventBus.getDefault().post(UpdatePaySequenceEvent())
            }, {
                // A toast appears only when handled is exactly false; a null handled value shows
                // nothing.
                if (it?.handled == false) {
                    BwtToast.showLong(it.message)
                }
            })
    }

    /**
     * 跳转扫码乘车 - 支付顺序 Page
     */
    fun goSetPaymentManagePage() {
        Router.getInstance().buildWithUrl("BWTPaySequencePage").navigation(context)
    }

    /**
     * 跳转扫码乘车 - 支付方式选择 Page
     */
    private fun goPaymentManagePage() {
        Router.getInstance().buildWithUrl("BWTAuthSelectPage").navigation(context)
    }
}

/**
 * Returns null for null or empty input and returns strings of at most five characters unchanged.
 * Longer strings keep their first five UTF-16 chars and gain "...".
 */
fun String?.formattingDisplay():String? {
    if (this == null || this.isEmpty()) {
        return null
    } else {
        if (this.length <= 5) {
            return this
        } else {
           return this.substring(0, 5) + "..."
        }
    }
}
