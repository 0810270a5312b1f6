/*
 * Shows the push-settings screen. In onCreate it wires the top bar, attaches a
 * PushConfigListPresenter and sets up the list adapter, then asks the presenter for fresh data on
 * every resume. The presenter answers through showData. Switch changes go back to the presenter
 * via toSubmit, while the id-0 row calls NotificationUtils.requestNotificationPermission.
 */
package com.solvaza.privacy.push.business

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvaza.privacy.R
import com.solvaza.privacy.push.entity.PushConfigShowEntity
import com.solvaza.privacy.utils.NotificationUtils
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.logger.Logger
import com.torderix.metro.uikit.BwtTopBarView

class PushConfigListActivity : BaseActivity(), PushConfigListContract.View {

    private lateinit var mToolBar: BwtTopBarView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mPresenter: PushConfigListContract.Presenter
    private lateinit var mAdapter: PushConfigAdapter


     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mToolBar = findViewById(R.id.topbar_header)
        mToolBar.setOnTopBarListener(object : BwtTopBarView.OnTopBarListener{
            override fun onClickBack() {
                Logger.d("onClickBack")
                closeCurrPage()
            }

            override fun onClickRight() {
                Logger.d("onClickRight")
            }

        })
        mRecyclerView = findViewById(R.id.rv_push_list)
        // The presenter is attached before initUI, and data is requested only in onResume, which
        // runs after onCreate, so mAdapter is set before showData can use it.
        mPresenter = PushConfigListPresenter()
        mPresenter.attachView(this)
        initUI()

    }

    override fun getLayoutId(): Int {
        return R.layout.module_privacy_push_activity
    }

    private fun initUI(){
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = PushConfigAdapter(this,object : PushConfigAdapter.DataChangeListener{
            override fun onDataChange(
                data: List<PushConfigShowEntity>,
                isOpen: Boolean,
                position: Int
            ) {
                mPresenter.toSubmit(this@PushConfigListActivity,data, isOpen, position)

            }

            override fun toSetting(data: List<PushConfigShowEntity>) {
              NotificationUtils.requestNotificationPermission(this@PushConfigListActivity)
            }
        })
        mRecyclerView.adapter = mAdapter
    }

    /**
     * Reloading on each resume refreshes the switches when the user returns to this screen from
     * another one.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getPushConfigList(this)
    }

    override fun getPageTitle(): String {
        return getString(R.string.module_privacy_push_title)
    }

    override fun showData(data: List<PushConfigShowEntity>) {
        // Data is applied only when the list is idle and not laying out; otherwise this call is
        // dropped, and the rows stay as they were until the next showData.
        if (mRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE){
            if (!mRecyclerView.isComputingLayout) {
                mAdapter.setData(data)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

}
