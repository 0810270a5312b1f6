/*
 * Shows a bottom dialog listing ride-code cities. The city list comes from YRCCityHandler
 * listeners registered in onCreate and again in onUpdateCity. Each successful result replaces
 * mCities, which the inner adapter reads directly, and then refreshes the rows. Row 0 is always
 * drawn as the current card, whatever city it holds. Tapping a row whose city supports opening
 * passes that city and its position to mClickListener and closes the dialog. The close button
 * posts a DISMISS event through EventBus before dismissing.
 */
package com.torderix.metro.ridecode.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.core._data.entity.result.City
import com.torderix.metro.ridecode.core.sdk.RideCodeConstants
import com.torderix.metro.ridecode.core.sdk.YRCCityHandler
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.uikit.dialog.BaseDialog

import org.greenrobot.eventbus.EventBus

// 城市列表弹框
class CityListDialog(
    private val mContext: Context,
    private val mClickListener: ((city: City?, position: Int) -> Unit)?,
) : BaseDialog(mContext) {
    private var mIvClose: ImageView? = null
    private var mAdapter: CityListAdapter? = null
    private var mRvCityList: RecyclerView? = null
    /**
     * Shared with the inner adapter; null yields zero rows rather than an error.
     */
    private var mCities: List<City?>? = null

    companion object {
        /**
         * 关闭弹框时发送的事件
         */
        const val DISMISS = "CityListDialog_DISMISS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ride_dialog_city_list_layout)
        // If this callback runs before initView, mAdapter is still null and the notify is skipped.
        // This is harmless, because the adapter built in initView reads mCities when the list is
        // first laid out.
        YRCCityHandler.addCitiesListener(true, object : YRCCityHandler.IOnCityListCallbackListener {
            override fun onSuccess(entities: MutableList<City>?) {
                mCities = entities
                mAdapter?.notifyDataSetChanged()
            }

            // Failures are ignored, so mCities keeps whatever list it held before.
            override fun onFail(code: String?, msg: String?) {
            }
        })
        initView()
    }

    /**
     * Requests the list again with the same handling as onCreate, so a caller can refresh the rows
     * of an already created dialog.
     */
    fun onUpdateCity() {
        YRCCityHandler.addCitiesListener(true, object : YRCCityHandler.IOnCityListCallbackListener {
            override fun onSuccess(entities: MutableList<City>?) {
                mCities = entities
                mAdapter?.notifyDataSetChanged()
            }

            override fun onFail(code: String?, msg: String?) {
            }
        })
    }

    private fun initView() {
        mIvClose = findViewById(R.id.iv_close)
        mRvCityList = findViewById(R.id.rv_city_list)
        mRvCityList?.layoutManager = LinearLayoutManager(mContext)
        mAdapter = CityListAdapter()
        mRvCityList?.adapter = mAdapter
        //关闭按钮点击事件
        mIvClose?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                EventBus.getDefault()
                    .post(CommBizEvent(DISMISS, ""))
                dismiss()
            }
        })
        setCancelable(true)
    }

    /**
     * Refreshing before super.show lets a reopened dialog pick up changes to mCities or to the
     * current card name made while it was hidden.
     */
    override fun show() {
        mAdapter?.notifyDataSetChanged()
        super.show()
    }


    /**
     * The passed gravity is ignored, so the dialog always sits at the bottom.
     */
    override fun configWindowAttr(gravity: Int, animRes: Int, margin: Int) {
        super.configWindowAttr(Gravity.BOTTOM, animRes, margin)
    }

    override fun getMargin(): Int {
        return 0
    }

    inner class CityListAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun getItemCount(): Int {
            return mCities?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ride_dialog_city_list_item, parent, false)
            return ItemHolder(view)
        }


        /**
         * Position 0 shows the current card's name, or a fallback string when cardName is empty.
         * It also shows the second icon and the opened mark, and loads no city icon. For example,
         * with three cities, row 0 is the current card and rows 1 and 2 show city card names.
         */
        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val city = mCities?.get(position)
            if (position == 0) {
                if (!TextUtils.isEmpty(RideCodeConstants.TravelSdk.cardName)) {
                    holder.mTvName.setText(RideCodeConstants.TravelSdk.cardName)
                } else {
                    holder.mTvName.setText(R.string.ride_code_dialog_current_card_name)
                }
                holder.mIvIcon2.visibility = View.VISIBLE
                holder.mIvIcon.visibility = View.GONE
                holder.mIvOpened.visibility = View.VISIBLE
            } else {
                holder.mIvIcon2.visibility = View.GONE
                holder.mIvIcon.visibility = View.VISIBLE
                holder.mTvName.text = city?.cardName
                holder.mIvOpened.visibility = View.GONE
                GlideImageLoader.loadImage(holder.mIvIcon, city?.cityIcon)
            }
            // The "to open" label appears only for a city that supports opening and has not been
            // opened yet. It is hidden for a null city.
            if (city?.isCardSupportOpen == true) {
                holder.mTvToOpen.visibility = if (city.isHasOpened) View.GONE else View.VISIBLE
            } else {
                holder.mTvToOpen.visibility = View.GONE
            }
            // With three cities lastIndex is 2, so only row 2 hides its bottom divider. A null
            // list gives 0.
            val lastIndex = mCities?.let { it.size - 1 } ?: 0
            if (lastIndex == position) {
                holder.mBottomLine.visibility = View.GONE
            } else {
                holder.mBottomLine.visibility = View.VISIBLE
            }
            // A listener is set on every bind, replacing the one a recycled holder carried. Taps
            // on cities that do not support opening are ignored and the dialog stays open.
            holder.mContentView.setOnClickListener(object : SafeOnClickListener(800) {
                override fun onSafeClick(v: View?) {
                    if (city?.isCardSupportOpen == true) {
                        mClickListener?.invoke(city, position)
                        dismiss()
                    }
                }
            })
        }
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets values.
     */
    class ItemHolder(val mContentView: View) : RecyclerView.ViewHolder(mContentView) {
        val mIvIcon: ImageView = itemView.findViewById(R.id.iv_city_icon)
        val mIvIcon2: ImageView = itemView.findViewById(R.id.iv_city_icon2)
        val mTvName: TextView = itemView.findViewById(R.id.tv_city_name)
        val mTvToOpen: TextView = itemView.findViewById(R.id.tv_to_open)
        val mIvOpened: ImageView = itemView.findViewById(R.id.iv_has_opened)
        val mBottomLine: View = itemView.findViewById(R.id.bottom_line)
    }
}
