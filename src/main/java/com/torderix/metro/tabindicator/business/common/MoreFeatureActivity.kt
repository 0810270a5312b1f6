/*
 * Loads feature module groups and shows them in a list under a top bar whose back action closes
 * the page. onCreate builds a MoreFeaturePresenter, attaches this activity as its view and asks it
 * to load. The presenter later hands a ModuleResultV3 to getModules, which passes the groups to
 * the MoreFeatureAdapter that initRecyclerView created. The adapter field links those two steps.
 */
package com.torderix.metro.tabindicator.business.common

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.R
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleResultV3
import com.torderix.metro.uikit.BwtTopBarView

class MoreFeatureActivity : BaseActivity(), MoreFeatureContract.View {

    private var mPresenter: MoreFeaturePresenter? = null
    private var mAdapter: MoreFeatureAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.hp_activity_more_feature
    }

    override fun getPageTitle(): String {
        return getString(R.string.hp_more)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = MoreFeaturePresenter(this)
        mPresenter?.attachView(this)
        mPresenter?.appModules()
        initView()
    }

    private fun initView() {

        initRecyclerView()

        val titleBar = findViewById<BwtTopBarView>(R.id.titleBar)
        titleBar?.let {
            titleBar.setOnTopBarListener(object : BwtTopBarView.OnTopBarListener {
                override fun onClickBack() {
                    closeCurrPage()
                }

                override fun onClickRight() {

                }
            })
        }
    }

    private fun initRecyclerView() {
        // The adapter starts with an empty list, so the list can be laid out before any data
        // arrives. getModules replaces the list later.
        mAdapter = MoreFeatureAdapter(
            emptyList()
        )
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter

    }

    override fun getModules(entity: ModuleResultV3) {
        val groups: List<ModuleGroupV3>? = entity.groups
        // A null or empty group list leaves the rows already shown in place rather than clearing
        // them.
        if (groups == null || groups.isEmpty()) return
        mAdapter?.setNewData(entity.groups)
    }

}
