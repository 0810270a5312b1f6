/*
 * Shows one group of menu entries as a four-column grid, and hides itself when no usable group is
 * given. setMenuData picks the group, showGridMenu copies its items into menuList, and
 * updateAdapter turns menuList into adapter rows. Those rows are either all grid cells or, past
 * the size limit, a collapsed head plus an expand toggle. A cell click goes to
 * navigateByModuleItemV3, which hands permission and scan entries off as events, shows a hotline
 * dialog for phone entries and routes the rest, while a toggle click grows or rebuilds the rows.
 * The isExpanded field and menuList must stay in step with what the adapter holds.
 */
package com.torderix.metro.mine.hefei.component

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.HomeConstants
import com.torderix.metro.R
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3
import com.torderix.metro.mine.hefei.adapter.ExpandItem
import com.torderix.metro.mine.hefei.adapter.GridItem
import com.torderix.metro.mine.hefei.adapter.MineAdapter
import com.torderix.metro.tools.StringUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.chad.library.adapter.base.entity.MultiItemEntity

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 宫格菜单view
 */
class GridMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Whether the adapter currently holds the expanded rows. Only updateAdapter changes it, and
     * only for lists long enough to fold; showGridMenu reads it so that a refresh keeps the
     * current state.
     */
    private var isExpanded = false

    /**
     * 折叠后最大展示个数
     */
    private val MAX_EXPAND_SIZE = 88

    /**
     * Full copy of the shown group's items. While collapsed the adapter holds only a prefix of it,
     * so the tail is taken from here when expanding.
     */
    private val menuList: MutableList<ModuleItemV3> = mutableListOf()
    private var mineAdapter: MineAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mine_suzhou_grid_view_layout, this)

        findViewById<TextView>(R.id.grid_menu_title).typeface = Typeface.DEFAULT_BOLD
        findViewById<RecyclerView>(R.id.mine_rl_menu_container).layoutManager = GridLayoutManager(context, 4)
        mineAdapter = MineAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.mine_rl_menu_container).adapter = mineAdapter
        // Adapter rows mix GridItem cells with at most one ExpandItem toggle, so the clicked row
        // is handled by its type.
        mineAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position]
            when (item) {
                is GridItem -> navigateByModuleItemV3(context, item.moduleItemV3)
                is ExpandItem -> {
                    // This must run before item.isExpanded flips, because it is passed the target
                    // state and compares it with the field. notifyItemChanged then redraws the
                    // toggle.
                    updateAdapter(!item.isExpanded)
                    item.isExpanded = !item.isExpanded
                    mineAdapter?.notifyItemChanged(position)
                }
            }
        }
    }


    private fun navigateByModuleItemV3(mContext: Context, moduleItemV3: ModuleItemV3?) {
        // A null item is ignored before anything is counted. Every other click is recorded in
        // statistics first, whichever branch then handles it.
        if (moduleItemV3 == null) return
        Util.addStatistics(moduleItemV3.itemCode)
        // A remark with the permission prefix is handed off as a permission event for a
        // subscriber, and nothing else happens here for that item.
        if (!StringUtil.isEmpty(moduleItemV3.remark) && moduleItemV3.remark.startsWith("android.permission")) {
            EventBus.getDefault().post(PermissionEventV3("permission", moduleItemV3))
            return
        }
        // The scan page, given by either of two URL forms, is also handed off as an event rather
        // than opened directly.
        if (TextUtils.equals("msx://m.torderix.com/scan/index", moduleItemV3.itemUrl) || TextUtils.equals("BWTScanPage", moduleItemV3?.itemUrl)) { //当前为扫码页
            EventBus.getDefault().post(PermissionEventV3("scan", moduleItemV3))
            return
        }
        if (!TextUtils.isEmpty(moduleItemV3.remark)) {
            try {
                // Any other non-empty remark is tried as JSON. Text that is not JSON, or a missing
                // code or tel key, throws into the empty catch, so the item falls through to
                // normal routing.
                val jsonObject = JSONObject(moduleItemV3.remark)
                val code = jsonObject.getString("code")
                if (HomeConstants.HOME_MINE_SERVICE_PHONE_KEY == code) {
                    val tel = jsonObject.getString("tel")
                    BwtAlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.commhome_mine_single_consumer_hotline_dialog_title))
                            .setMessage(String.format(mContext.getString(R.string.commhome_mine_single_consumer_hotline_dialog_msg),
                                    mContext.getString(R.string.app_name)))
                            .setButtons(mContext.resources.getStringArray(R.array.commhome_mine_single_consumer_hotline_dialog_buttons)) { dialog, which ->
                                if (1 == which && !TextUtils.isEmpty(tel)) {
                                    // Only the button at index 1 with a non-empty number opens the
                                    // dialer. ACTION_DIAL fills in the number without placing the
                                    // call, and FLAG_ACTIVITY_NEW_TASK lets the start work even
                                    // when the context is not an Activity.
                                    val intent = Intent(Intent.ACTION_DIAL)
                                    intent.data = Uri.parse("tel:$tel")
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    mContext.startActivity(intent)
                                }
                            }
                            .create().show()
                    return
                }
            } catch (e: Exception) {
            }
        }
        // This is not reached after the hotline dialog is shown, so such an item only opens the
        // dialog.
        RouterUtil.navigateByModuleItemV3(mContext, moduleItemV3)
    }

    /**
     * Replaces menuList with the group's items before rebuilding the rows. It passes the current
     * fold state, so a refresh does not flip it.
     */
    private fun showGridMenu(moduleGroup: ModuleGroupV3) {
        visibility = VISIBLE
        menuList.clear()
        menuList.addAll(moduleGroup.itemList)
        updateAdapter(isExpanded)
        findViewById<TextView>(R.id.grid_menu_title).text = moduleGroup.groupName
    }

    private fun updateAdapter(isExpanded: Boolean) {
        // A list longer than MAX_EXPAND_SIZE is folded: collapsed, it keeps the first
        // MAX_EXPAND_SIZE - 1 items and puts the toggle in the last slot. With 100 items that
        // gives 87 cells plus the toggle at position 87, and expanding adds the other 13 after the
        // toggle.
        if (menuList.size > MAX_EXPAND_SIZE) { //数据长度超过内容，进行折叠展开操作
            // Only the step from collapsed to expanded takes this branch. The adapter already
            // holds the head and the toggle, so the tail from index MAX_EXPAND_SIZE - 1 is
            // appended after the toggle instead of rebuilding.
            if (this.isExpanded != isExpanded && !this.isExpanded) { //当前已折叠，expand 结构
                mineAdapter?.apply {
                    val data = data
                    data.addAll(menuList.subList(MAX_EXPAND_SIZE - 1, menuList.size).toGridList())
                    notifyDataSetChanged()
                }
            } else {
                // Every other case, including collapsing and a refresh in either state, rebuilds
                // the rows from scratch: the head, a new toggle carrying the requested state, then
                // the tail when expanded.
                val newList = menuList.subList(0, MAX_EXPAND_SIZE - 1).toGridList().toMutableList<MultiItemEntity>()
                newList.add(ExpandItem(isExpanded))
                if (isExpanded) newList.addAll(menuList.subList(MAX_EXPAND_SIZE - 1, menuList.size).toGridList())
                mineAdapter?.setNewData(newList.toMutableList())
            }
            // Recorded only for foldable lists; for a short list the field keeps its old value.
            this.isExpanded = isExpanded
        } else {
            // Short lists show every item as a cell with no toggle, so the ExpandItem branch of
            // the click handler cannot be reached.
            mineAdapter?.setNewData(menuList.toGridList())
        }
    }


    /**
     * Uses only the first group whose appAssociate is 100. If that group's itemList is null or
     * empty, the view is hidden even when a later group with the same value has items; with no
     * such group at all, it is also hidden.
     */
    fun setMenuData(groups: List<ModuleGroupV3>) {
        groups.firstOrNull {
            it.appAssociate == 100
        }?.takeIf {
            !it.itemList.isNullOrEmpty()
        }.let {
            it?.let { item ->
                showGridMenu(item)
            } ?: let {
                visibility = GONE
            }
        }
    }

    /**
     * Wraps each item in a GridItem in the same order, so the result can be set as the adapter
     * data or appended to it.
     */
    private fun List<ModuleItemV3>.toGridList(): List<GridItem> = this.map {
        GridItem(it)
    }.toMutableList()
}
