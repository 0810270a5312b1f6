package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.adapter.ConsumerCodeItemLineAdapter
import com.torderix.metro.ridecode.ui.widget.IItemView

/**
 * The consumer-code card (container type 130): the payment QR code of [RideBusLayout] with the
 * card's menu items listed below it. The payment item of the list opens the payment choice of
 * the code shown here.
 */
class ConsumerCodeLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), IItemView {

    private val mCodeLayout = RideBusLayout(context, null)
    private val mRecyclerView = RecyclerView(context)
    private var mInitialized = false

    init {
        orientation = VERTICAL
        addView(mCodeLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.isNestedScrollingEnabled = false
        addView(mRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows the card's items; the code starts on the first data. */
    fun setData(items: List<ModuleItemV3>?) {
        mRecyclerView.adapter = ConsumerCodeItemLineAdapter(items, this)
        if (!mInitialized) {
            initData(SERVICE_ID)
        }
    }

    override fun initData(serviceId: String?) {
        mInitialized = true
        mCodeLayout.initData(serviceId)
    }

    override fun onClickPayment() = mCodeLayout.onClickPayment()

    override fun onPause() = mCodeLayout.onPause()

    override fun onResume() = mCodeLayout.onResume()

    override fun onDestroy() = mCodeLayout.onDestroy()

    override fun onVisibleChange(visible: Boolean) {
        if (mInitialized) mCodeLayout.onVisibleChange(visible)
    }

    companion object {
        /** The payment code is applied for with the bus code's service. */
        private const val SERVICE_ID = "02"
    }
}
