/*
 * Shows the user's expired skin themes in a two-column grid, loaded from the skin API when the
 * screen opens and again on pull-to-refresh. onCreate wires the toolbar back action, the grid and
 * its empty-state view, and the item click that opens the detail screen, then turns the spinner on
 * and calls getData. getData stores the whole response through SkinStorageManager but gives the
 * adapter only the expired themes. Both the success path and the error path turn the spinner off.
 */
package com.torderix.metro.skinlib.view

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.extensions.IntExtensions
import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.torderix.metro.skinlib.R
import com.torderix.metro.skinlib.api.SKinApi
import com.torderix.metro.skinlib.entity.Theme
import com.torderix.metro.skinlib.storage.SkinStorageManager
import com.torderix.metro.skinlib.view.adapter.MySkinAdapter
import com.torderix.metro.skinlib.widgets.GridDivItemDecoration
import com.torderix.metro.uikit.BwtTopBarView

class ExpiredSkinActivity : BaseActivity(), ICoroutineScope by CoroutineScopeDelegate() {
    /**
     * Hands the activity's lifecycleScope to the delegated ICoroutineScope during construction,
     * before onCreate runs.
     */
    init {

        setCoroutineScope(lifecycleScope)
    }
    override fun getLayoutId(): Int {
        return R.layout.skin_theme_activity_expired_skin
    }

    override fun getPageTitle(): String {
        return getString(R.string.skin_theme_expired_skin)
    }

    /**
     * Starts with no items and is filled only by getData.
     */
    val skinAdapter = MySkinAdapter(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<BwtTopBarView>(R.id.toolbar)?.apply {
            setOnTopBarListener(object : BwtTopBarView.OnTopBarListener {
                override fun onClickBack() {
                    closeCurrPage()
                }

                override fun onClickRight() {

                }

            })
        }
        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = GridLayoutManager(this@ExpiredSkinActivity, 2)
            addItemDecoration(
                GridDivItemDecoration(IntExtensions.getDp(4), IntExtensions.getDp(4))
            )
            adapter = skinAdapter
        }
        // The empty layout is attached to the same RecyclerView, so it appears in the grid when
        // the adapter holds no rows.
        skinAdapter.setEmptyView(R.layout.skin_theme_expired_skin_empty,findViewById(R.id.recyclerview))
        skinAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position)
            // Only Theme rows open the detail screen, and they open it without waiting for a
            // result; any other row type is ignored.
            if(entity is Theme){
                SkinDetailActivity.startActivity(this@ExpiredSkinActivity,entity)
            }
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener {
                getData()
            }
        // Setting isRefreshing from code does not fire the refresh listener, so getData is also
        // called directly on the next line.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .isRefreshing = true
        getData()
    }


    private fun getData() {
        // If the response or its result is null, the list is left unchanged, but the spinner is
        // still stopped.
        SKinApi.fetchV2SkinThemes().exec1(onSuccess = {
            it?.run {
                it.result?.run {
                    // Saves the full response, not just the expired list, so opening this screen
                    // also refreshes the stored skin data.
                    SkinStorageManager.saveV2SkinEntity(this)
                    skinAdapter.setNewData(this.expiredThemes)
                }
            }
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                .isRefreshing = false
        }, onError = {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                .isRefreshing = false
        })
    }

}
