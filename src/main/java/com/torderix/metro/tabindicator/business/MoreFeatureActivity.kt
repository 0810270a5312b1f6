/*
 * Shows the "more" menu page: the ViewModel loads the menu module, and each result it publishes
 * replaces the list shown by a RecyclerView backed by MoreFeatureAdapter. onCreate starts the
 * request, registers the observer and then builds the views. The observer is only called once the
 * page is started, by which point initView has created mAdapter for getModules to fill.
 */
package com.torderix.metro.tabindicator.business

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.R
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.basebiz.api.entity.ModuleResultV3
import com.torderix.metro.uikit.BwtTopBarView

/**
 * 更多界面
 */
class MoreFeatureActivity : BaseActivity() {

    private lateinit var mViewModel: MoreFeatureViewModel
    override fun getLayoutId(): Int = R.layout.hp_activity_more_feature

    override fun getPageTitle(): String = getString(R.string.hp_more)

    private var mAdapter: MoreFeatureAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(MoreFeatureViewModel::class.java)
        // The request starts before the observer is registered; a value posted earlier still
        // arrives because LiveData keeps its latest value.
        mViewModel.getMenus()

        mViewModel.moreFeatureMenuModule.observe(this, Observer {
            getModules(it)
        })
        initView()
    }

    private fun initView() {
        initRecyclerView()
        findViewById<BwtTopBarView>(R.id.titleBar)?.setOnTopBarListener(object : BwtTopBarView.OnTopBarListener {

            override fun onClickBack() {
                closeCurrPage()
            }

            // The right-hand top bar button has no action.
            override fun onClickRight() {

            }

        })
    }

    private fun initRecyclerView() {
        // The list starts empty and only fills through getModules.
        mAdapter = MoreFeatureAdapter(emptyList())
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter
    }

    private fun getModules(entity: ModuleResultV3?) {
        if (entity == null) {
            return
        }
        // A null result or one without groups leaves the current list unchanged.
        if (entity.groups.isNullOrEmpty()) {
            return
        }
        mAdapter?.setNewData(entity.groups)
    }

}
