/*
 * Shows the browse-mode menu as a vertical list and lets the user open the full app intro page.
 * onCreate asks BrowseModelViewModel to load menus and observes its LiveData. Each group the view
 * model emits is turned into ModuleItemV3Data rows and handed to BrowseModeAdapter. onNewIntent
 * starts the same load again, so a reused instance refreshes its list.
 */
package com.torderix.metro.homepage.browsemode

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.R
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.homepage.browsemode.presenter.ModuleItemV3Data
import com.torderix.metro.uikit.BwtTopBarView
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer
import com.torderix.msx.uiwidget.components.shape.ShapeTextView
import com.torderix.router.Router

import java.util.ArrayList

class BrowseModeActivity : BaseActivity() {
    private var mBrowseModeAdapter: BrowseModeAdapter? = null
    /**
     * Set at the start of onCreate, so onNewIntent, which only reaches an instance that has
     * already been created, can rely on it.
     */
    private lateinit var viewModel: BrowseModelViewModel
    private var menu: BwtMenuContainer? = null
    private var showAllAppBtn: ShapeTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取ViewModel
        viewModel = ViewModelProvider(this@BrowseModeActivity).get(BrowseModelViewModel::class.java!!)
        viewModel.getMenus()
        viewModel.getBroseMenuModule().observe(this, Observer<ModuleGroupV3> { moduleGroupV3 ->
            setModules(moduleGroupV3)
        })
        menu = findViewById(R.id.menu_container)
        showAllAppBtn = findViewById(R.id.show_all_app)
        showAllAppBtn?.setOnClickListener(View.OnClickListener {
            // Routes by page name rather than URL, using this activity as the navigation context.
            Router.getInstance().buildWithName("BWTIntroPage").navigation(this@BrowseModeActivity)
        })
        (findViewById<BwtTopBarView>(R.id.titleBar)).hideBackIcon()
        (findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(this@BrowseModeActivity)
        // Starts with no rows; the list is filled only through setNewData in setModules.
        mBrowseModeAdapter = BrowseModeAdapter(null)
        (findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = mBrowseModeAdapter
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        viewModel.getMenus()
    }

    override fun getLayoutId(): Int {
        return R.layout.hp_home_browse_mode_container
    }

    override fun getPageTitle(): String {
        return ""
    }

    // Back navigation is disabled on this page
    override fun onBackPressed() {}

    /**
     * A null group, posted when no group matched, leaves the current rows in place. Otherwise each
     * item maps to one row, so a group of 3 items replaces the list with exactly 3 rows.
     */
    private fun setModules(moduleGroupV3: ModuleGroupV3?) {
        if (moduleGroupV3 == null) {
            return
        }
        val list: MutableList<ModuleItemV3Data> = ArrayList()
        for (itemV3 in moduleGroupV3.itemList) {
            val data = ModuleItemV3Data().toSelf(itemV3)
            list.add(data)
        }
        mBrowseModeAdapter?.setNewData(list)
    }
}
