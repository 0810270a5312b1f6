/*
 * Shows the user's ride card page. onCreate gets a CardInfoViewModel, asks it to load the card
 * info, sets up the fixed rows, and then starts collecting the view model's two flows. Each
 * UserRideCardInfo value that arrives updates the card number and picks a staff or ordinary card
 * background. For employees it also fills in the name, number, company, department and a photo
 * decoded from Base64. Messages from the error flow appear as short toasts. The rows below the
 * card open other pages through Router.
 */
package com.torderix.metro.ridecode.ui.business.ridecard

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.entity.response.UserRideCardInfo
import com.torderix.metro.ridecode.ui.layout.RideCardItemLayout
import com.torderix.metro.ridecode.ui.viewmodel.CardInfoViewModel
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.BwtToast
import com.torderix.metro.uikit.BwtTopBarView
import com.torderix.router.Router
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class RideCardInfoActivity : BaseActivity() {

    private var mViewModel: CardInfoViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.ride_activity_ride_card_info
    }

    override fun getPageTitle(): String {
        return getString(R.string.ride_code_ride_card_info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(CardInfoViewModel::class.java)
        // The load starts before initObserver runs, so its result reaches the screen only through
        // the collection that initObserver sets up.
        mViewModel?.getRideCardInfo()
        initView()
        initObserver()
    }

    private fun initView() {
        findViewById<BwtTopBarView>(R.id.titleBar)?.setOnTopBarListener(object :
            BwtTopBarView.OnTopBarListener {
            override fun onClickBack() {
                closeCurrPage()
            }

            override fun onClickRight() {
            }
        })
        // isRideCodeOpen is read once here to choose the scope row's text. The click handler below
        // reads it again at click time, so navigation follows the current state even if the text
        // is out of date.
        if (UserManager.getInstance(this).getUserInfo().isRideCodeOpen) {
            findViewById<RideCardItemLayout>(R.id.ll_use_scope)?.setDesc(getString(R.string.ride_code_all_router_lines_of_nanjing))
        } else {
            findViewById<RideCardItemLayout>(R.id.ll_use_scope)?.setDesc(getString(R.string.ride_code_empty))
        }
        findViewById<RideCardItemLayout>(R.id.ll_use_scope)?.setTitle(getString(R.string.ride_code_use_scope))
        findViewById<RideCardItemLayout>(R.id.ll_user_protocol)?.setTitle(getString(R.string.ride_code_user_protocol))
        findViewById<RideCardItemLayout>(R.id.ll_using_knowledge)?.setTitle(
            getString(
                R.string.ride_code_using_knowledge
            )
        )
        findViewById<RideCardItemLayout>(R.id.ll_ride_history)?.setTitle(getString(R.string.ride_code_ride_history))

        findViewById<RideCardItemLayout>(R.id.ll_use_scope)?.setOnClickListener {
            if (UserManager.getInstance(this).getUserInfo().isRideCodeOpen) {
                Router.getInstance().buildWithName("BWTMetroMap").navigation(this)
            }
        }

        findViewById<RideCardItemLayout>(R.id.ll_user_protocol)?.setOnClickListener {
            Router.getInstance().buildWithName("BWTUserProtocolPage")
                .navigation(this)
        }
        findViewById<RideCardItemLayout>(R.id.ll_using_knowledge)?.setOnClickListener {
            Router.getInstance().buildWithName("BWTH5Privacy")
                .navigation(this)
        }
        findViewById<RideCardItemLayout>(R.id.ll_ride_history)?.setOnClickListener {
            Router.getInstance().buildWithUrl("BWTTravelListPage").navigation(this)
        }
    }

    private fun initObserver() {
        // launchWhenStarted pauses these collectors while the activity is below STARTED, so no
        // view updates are applied while it is stopped.
        lifecycleScope.launchWhenStarted {
            // Shared flows never complete, so each one is collected in its own coroutine
            launch {
                mViewModel?.mUserRideCardInfoFlow?.collect {
                    setUserRideCardInfo(it)
                    // A null value passes null here, which selects the ordinary background just as
                    // false does.
                    setRideCardUI(it?.isEmployee())

                    if (it != null && it.isEmployee()) {
                        setEmployeeInfo(it)
                    }
                }
            }
            launch {
                mViewModel?.mRequestErrorInfoFlow?.collect { info ->
                    info?.let {
                        BwtToast.showShort(it)
                    }
                }
            }
        }
    }

    /**
     *@description: 更新乘车卡背景样式
     */
    fun setRideCardUI(isEmployee: Boolean?) {
        // Only an explicit true selects the staff background. Both false and null fall through to
        // the ordinary style.
        if (isEmployee == true) {
            findViewById<ConstraintLayout>(R.id.cl_code_layout)?.background =
                ContextCompat.getDrawable(this, R.mipmap.ride_bg_ride_card_staff)
        } else {
            findViewById<ConstraintLayout>(R.id.cl_code_layout)?.background =
                ContextCompat.getDrawable(this, R.mipmap.ride_bg_ride_card)
            // The title is made visible only in the ordinary branch. In the staff branch it keeps
            // whatever visibility the layout gives it.
            findViewById<TextView>(R.id.tv_ride_card_title).visibility = View.VISIBLE
        }

    }

    /**
     *@description: 更新骑码卡员工信息
     */
    fun setEmployeeInfo(result: UserRideCardInfo?) {
        result?.let {
            // A missing name or id becomes an empty string, so the fixed label still shows on its
            // own, for example "姓名：".
            findViewById<TextView>(R.id.tv_employee_name)?.text =
                "姓名：${it.employee_name ?: ""}"
            findViewById<TextView>(R.id.tv_employee_no)?.text = "员工号：${it.employee_id ?: ""}"
            findViewById<TextView>(R.id.tv_employee_company_name)?.text = it.company ?: ""
            findViewById<TextView>(R.id.tv_employee_department_name)?.text = it.department ?: ""
            it.employee_img?.let {
                renderStaffImage(it)
            }
        }
    }

    private fun renderStaffImage(imageBase64: String) {
        // Base64.decode throws IllegalArgumentException when the input is not valid Base64. The
        // decoded bytes are handed straight to Glide as image data.
        val decodeBytes = Base64.decode(imageBase64, Base64.DEFAULT)
        // CenterCrop runs before RoundedCorners(12). The photo is first scaled and cropped to fill
        // the view, and then its corners are rounded with a 12-pixel radius.
        Glide.with(this)
            .load(decodeBytes)
            .transform(CenterCrop(), RoundedCorners(12))
            .dontAnimate() // 去掉显示效果
            .into(findViewById<ImageView>(R.id.iv_employee_photo))
    }

    /**
     *@description: 更新骑码卡号
     */
    fun setUserRideCardInfo(result: UserRideCardInfo?) {
        val cardNo = result?.getCardNo()
        // isNullOrEmpty covers both a null result and an empty number. In either case the text
        // view keeps its previous value, so "NO 123" stays on screen if a later value has no card
        // number.
        if (!cardNo.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_ride_card_no)?.text = "NO $cardNo"
        }
    }
}
