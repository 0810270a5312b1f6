/*
 * Lists the user's skins in this order: a default theme, then the valid themes, then one summary
 * row with the number of expired themes. getData runs on create, on pull-to-refresh, and when the
 * detail screen returns RESULT_OK. It passes a successful result to handleData, which saves the
 * response and posts BwtChangeSkinEvent only when the current theme's release code differs from
 * the stored id. Tapping a Theme opens the detail screen through the result launcher, and tapping
 * any other row opens ExpiredSkinActivity. An error whose code is "0005" navigates to the router
 * page "BWTLoginPage".
 */
package com.torderix.metro.skinlib.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.bwtadui.newui.AdSingleBanner
import com.torderix.metro.extensions.IntExtensions
import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.torderix.metro.skinlib.R
import com.torderix.metro.skinlib.api.SKinApi
import com.torderix.metro.skinlib.entity.ExpiredSkinEntity
import com.torderix.metro.skinlib.entity.SkinV2Entity
import com.torderix.metro.skinlib.entity.Theme
import com.torderix.metro.skinlib.entity.event.BwtChangeSkinEvent
import com.torderix.metro.skinlib.storage.SkinStorageManager
import com.torderix.metro.skinlib.view.adapter.MySkinAdapter
import com.torderix.metro.skinlib.widgets.GridDivItemDecoration
import com.torderix.metro.uikit.BwtTopBarView
import com.torderix.router.Router
import com.chad.library.adapter.base.entity.MultiItemEntity
import org.greenrobot.eventbus.EventBus

class MySkinActivity : BaseActivity(), ICoroutineScope by CoroutineScopeDelegate() {
    init {

        setCoroutineScope(lifecycleScope)
    }
    override fun getLayoutId(): Int {
        return R.layout.skin_theme_activity_my_skin
    }

    override fun getPageTitle(): String {
        return getString(R.string.skin_theme_my_skin)
    }

    /**
     * Holds mixed MultiItemEntity rows: Theme entries plus one ExpiredSkinEntity.
     */
    val skinAdapter = MySkinAdapter(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        getData()
    }

    private fun initView() {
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
            layoutManager = GridLayoutManager(this@MySkinActivity, 2)
            addItemDecoration(
                GridDivItemDecoration(IntExtensions.getDp(4), IntExtensions.getDp(4))
            )
            adapter = skinAdapter
        }
        skinAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position)
            // Theme rows open through the launcher, so any RESULT_OK from the detail screen
            // reloads this list. The only other row built by handleData is the expired summary,
            // which opens the expired list.
            if(entity is Theme){
                SkinDetailActivity.startActivityForResult(startActivityLauncher,this@MySkinActivity,entity)
            }else{
                intent = Intent(this@MySkinActivity,ExpiredSkinActivity::class.java)
                startActivity(intent)
            }
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener {
                getData()
            }
        // The bottom banner is loaded once during setup with a fixed slot id.
        findViewById<AdSingleBanner>(R.id.ad_bottom).loadAd("MSX_BN_00091")
    }


    /**
     * Registered in a property initializer, which runs during construction, before the activity
     * starts, as registerForActivityResult requires.
     */
    private val startActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
               getData()
            }
        }

    private fun getData() {
        // The spinner is set here, so every reload path shows it, including the launcher callback
        // and the first load.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .isRefreshing = true
        SKinApi.fetchV2SkinThemes().exec1(onSuccess = {
            it?.run {
                it.result?.run {
                    handleData(this)
                }
            }
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                .isRefreshing = false
        }, onError = {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                .isRefreshing = false
            if("0005" ==it?.code){
                Router.getInstance().buildWithUrl("BWTLoginPage").navigation(this@MySkinActivity)
            }
        })
    }

    private fun handleData(entity: SkinV2Entity) {

        // A null currentTheme gives a null code here, so a non-null stored id counts as a change
        // and null is passed to setCurrentThemeId.
        if (SkinStorageManager.getCurrentThemeId() != entity.currentTheme?.themeReleaseCode) {
            SkinStorageManager.setCurrentThemeId(entity.currentTheme?.themeReleaseCode)
            // The response is saved before the change event is posted.
            SkinStorageManager.saveV2SkinEntity(entity)
            EventBus.getDefault().post(BwtChangeSkinEvent())
        } else {
            SkinStorageManager.saveV2SkinEntity(entity)
        }
        // Null entries are dropped; if validThemes is null, skins is null and no valid rows are
        // added.
        val skins: MutableList<Theme>? = entity.validThemes?.filterNotNull()?.toMutableList()
        // The summary row carries only a count; for example, 3 expired themes give
        // ExpiredSkinEntity(3), and a null list gives 0.
        val expiredSkinEntity = ExpiredSkinEntity(entity.expiredThemes?.size ?: 0)

        val entities = arrayListOf<MultiItemEntity>()
        val defaultTheme = Theme.getDefaultTheme()
        // The default theme's is_checked is set to "1" only when the response has no current
        // theme; otherwise it keeps whatever getDefaultTheme returned.
        if (entity.currentTheme == null) {
            defaultTheme.is_checked = "1"
        }
        entities.add(defaultTheme)

        skins?.run {
            entities.addAll(this)
        }
        // The summary row is always added last, even when the count is 0. For example, 2 valid
        // themes give 4 rows: default, theme, theme, summary.
        entities.add(expiredSkinEntity)
        skinAdapter.setNewData(entities)

    }
}
