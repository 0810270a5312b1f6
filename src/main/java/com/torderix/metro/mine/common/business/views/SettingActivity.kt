/*
 * Settings screen activity that lists menu items supplied by a presenter and handles the switch
 * rows in that list. The presenter is created and attached in onCreate, asked to init on every
 * onResume, and detached in onDestroy. It pushes data back through showModuleInfo, refreshModule
 * and showExitBtn. Row clicks go to the presenter, while the fingerprint, caring feature and
 * caring window switches are handled here through a dialog, a confirmation prompt or CaringManager
 * directly.
 */
package com.torderix.metro.mine.common.business.views

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.R
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.basebiz.dialog.DefaultFingerPrintDialog
import com.torderix.metro.mine.common.business.SettingContract
import com.torderix.metro.mine.common.business.presenter.SettingPresenter
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.FingerPrintSpHelper
import com.torderix.metro.uikit.BwtTopBarView
import com.torderix.metro.uikit.dialog.BwtFingerPrintDialog
import com.torderix.router.RouteConsts
import com.torderix.router.Router

/**
 * 设置页面
 */
class SettingActivity : BaseActivity(), SettingContract.View {

    //menu list
    private var mAdapter: MineSettingMenuAdapter? = null
    /**
     * Held so onDestroy can dismiss it if it is still showing; each fingerprint click replaces it
     * with a new dialog.
     */
    private var mFingerPrintDialog: DefaultFingerPrintDialog? = null

    private var mPresenter: SettingContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = SettingPresenter(this)
        mPresenter?.attachView(this)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only after creation, so the menu is rebuilt when the user
        // returns from pages opened here, such as the login page.
        mPresenter?.init()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so no dialog window outlives the activity it is
        // attached to.
        mFingerPrintDialog?.apply {
            if (isShowing) dismiss()
        }
        super.onDestroy()
        mPresenter?.detachView()
    }


    override fun getLayoutId() = R.layout.mine_activity_setting

    override fun getPageTitle(): String = "设置"

    private fun initViews() {
        findViewById<BwtTopBarView>(R.id.toolbar)?.setOnTopBarListener(object :
            BwtTopBarView.OnTopBarListener {
            override fun onClickBack() {
                closeCurrPage()
            }

            override fun onClickRight() {
            }
        })

        initAdapter()
        initRecyclerview()
    }

    private fun initAdapter() {
        mAdapter = MineSettingMenuAdapter(ArrayList())
        // The clicked position indexes the adapter data directly, and each item is cast to
        // ModuleItemV3, the type that showModuleInfo supplies.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mPresenter?.clickMenuItem(adapter.data[position] as ModuleItemV3)
        }
        mAdapter?.mFingerPrintSwitchListener = {
            clickFingerPrint()
        }
        mAdapter?.mCaringFeatureSwitchListener = {
            clickCaringFeature(it, it?.isChecked)
        }
        // The window switch writes the flag at once, with no prompt; a null isChecked counts as
        // false.
        mAdapter?.mCaringWindowSwitchListener = { buttonView, isChecked ->
            CaringManager.switchWindow = isChecked == true
        }
    }

    private fun initRecyclerview() {
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter

    }

    override fun showExitBtn(visibility: Int) {
        if (visibility == View.VISIBLE) {
            if (null != mAdapter) {
                // The footer count check keeps repeated VISIBLE calls from stacking several logout
                // buttons. Any other visibility value removes all footers.
                if (mAdapter?.footerLayoutCount == 0) {
                    mAdapter?.addFooterView(generateBtn())
                }
            }
        } else {
            mAdapter?.removeAllFooterView()
        }
    }

    override fun showModuleInfo(moduleInfos: List<ModuleItemV3>) {
        mAdapter?.setNewData(moduleInfos)
    }

    override fun refreshModule() {
        mAdapter?.notifyDataSetChanged()
    }

    private fun clickFingerPrint() {
        // The dialog needs the user's mobile number, so a logged-out user is sent to the login
        // page instead.
        if (!UserManager.getInstance(this).isLogin()) {
            Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(this)
            return
        }
        val mobile = UserManager.getInstance(this).getUserInfo().getMobile()

        var type = BwtFingerPrintDialog.DialogType.ENABLE
        // The dialog offers the opposite of the stored state: if fingerprint is already enabled
        // for this mobile, DISABLE is shown, otherwise ENABLE.
        if (FingerPrintSpHelper.isFingerPrintEnable(this, mobile)) {
            type = BwtFingerPrintDialog.DialogType.DISABLE
        }

        mFingerPrintDialog = DefaultFingerPrintDialog.Builder(this)
            .setType(type)
            .setMobile(mobile)
            .create()
        mFingerPrintDialog?.show()
    }


    /**
     * The switch has already flipped when this runs, so each cancel callback flips it back, and
     * each confirm callback commits CaringManager.switch. For example, turning it on and then
     * cancelling resets isChecked to false and leaves the flag untouched. A null isChecked takes
     * the else branch.
     */
    private fun clickCaringFeature(buttonView: CompoundButton?, isChecked: Boolean?) {
        if (isChecked == true) {
            CaringManager.showCaringPromptDialog(true, this, {
                buttonView?.isChecked = false
            }, {
                CaringManager.switch = true
                buttonView?.isChecked = true
            })
        } else {
            CaringManager.showCaringPromptDialog(false, this, {
                buttonView?.isChecked = true
            }, {
                CaringManager.switch = false
                buttonView?.isChecked = false
            })
        }
    }

    override fun showLoadingDialog(title: CharSequence, msg: CharSequence) {
        super.showLoadingDialog(title, msg)
        // The loading dialog is dismissed after 2000 ms whether or not the work behind it has
        // finished.
        findViewById<RecyclerView>(R.id.recyclerview)?.postDelayed({
            dismissLoadingDialog()
        }, 2000)
    }

    private fun generateBtn(): TextView {
        val textview = TextView(this)
        // Converts 50dp to pixels for the device density.
        textview.height = DensityUtil.dp2px(this, 50F)
        textview.background = ContextCompat.getDrawable(this, R.drawable.bwt_bg_list_item)
        textview.gravity = Gravity.CENTER
        textview.text = resources.getString(R.string.commhome_setting_logout)
        textview.setTextColor(ContextCompat.getColor(this, R.color.color_F84F4F))
        textview.textSize = 16f

        textview.setOnClickListener {
            mPresenter?.clickExit()
        }
        return textview
    }
}
