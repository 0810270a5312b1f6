/*
 * Shows one group of menu entries as a vertical list, and hides itself when no usable group is
 * given. setMenuData picks the group and hands its items to the adapter. A row click goes to
 * navigateByModuleItemV3, which follows the same order as GridMenuView: count the click, hand
 * permission and scan entries off as events, show a hotline dialog for phone entries, and route
 * the rest.
 */
package com.torderix.metro.mine.hefei.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.HomeConstants
import com.torderix.metro.R
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3
import com.torderix.metro.mine.hefei.adapter.MineLineMenuAdapter
import com.torderix.metro.tools.StringUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 列表布局菜单view
 */
class LineMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Starts with no data. Its rows are the ModuleItemV3 objects themselves, which the click
     * handler relies on when it casts.
     */
    private val lineAdapter = MineLineMenuAdapter(null)

    init {
        LayoutInflater.from(context).inflate(R.layout.mine_suzhou_menuview_layout, this)
        val menuContainer = findViewById<RecyclerView>(R.id.mine_ll_menu_container)
        menuContainer.layoutManager = LinearLayoutManager(context)
        menuContainer.adapter = lineAdapter

        // The cast holds because setMenuData fills the adapter only with the ModuleItemV3 items of
        // the chosen group.
        lineAdapter.setOnItemClickListener { adapter, view, position ->
            val moduleItemV3 = adapter.data[position] as ModuleItemV3
            navigateByModuleItemV3(context, moduleItemV3)
        }

    }

    /**
     * Only the first group with appAssociate 101 counts. A null or empty itemList there hides the
     * view even if a later matching group has items.
     */
    fun setMenuData(groups: List<ModuleGroupV3>) {
        groups.firstOrNull {
            it.appAssociate == 101
        }?.takeIf {
            !it.itemList.isNullOrEmpty()
        }.let {
            it?.itemList?.let { items ->
                visibility = VISIBLE
                lineAdapter.setNewData(items)
            } ?: run {
                visibility = GONE
            }
        }
    }


    private fun navigateByModuleItemV3(mContext: Context, moduleItemV3: ModuleItemV3?) {
        // A null item is dropped without being counted in statistics.
        if (moduleItemV3 == null) return
        // Inside apply, the fields are read from the item and this is the item. Because apply is
        // inline, each return below leaves navigateByModuleItemV3 itself, not just the lambda.
        moduleItemV3.apply {
            Util.addStatistics(itemCode)
            // A remark with the permission prefix is handed off as a permission event, and nothing
            // else runs for that item.
            if (!StringUtil.isEmpty(remark) && remark.startsWith("android.permission")) {
                EventBus.getDefault().post(PermissionEventV3("permission", this))
                return
            }
            // Either form of the scan page URL is handed off as a scan event instead of being
            // routed.
            if (TextUtils.equals("msx://m.torderix.com/scan/index", itemUrl) || TextUtils.equals("BWTScanPage", itemUrl)) { //当前为扫码页
                EventBus.getDefault().post(PermissionEventV3("scan", this))
                return
            }
            if (!TextUtils.isEmpty(remark)) {
                try {
                    // Other remarks are tried as JSON. Invalid JSON, or a missing code or tel key,
                    // throws into the empty catch, and the item is then routed normally.
                    val jsonObject = JSONObject(remark)
                    val code = jsonObject.getString("code")
                    if (HomeConstants.HOME_MINE_SERVICE_PHONE_KEY == code) {
                        val tel = jsonObject.getString("tel")
                        BwtAlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.commhome_mine_single_consumer_hotline_dialog_title))
                                .setMessage(String.format(mContext.getString(R.string.commhome_mine_single_consumer_hotline_dialog_msg),
                                        mContext.getString(R.string.app_name)))
                                .setButtons(mContext.resources.getStringArray(R.array.commhome_mine_single_consumer_hotline_dialog_buttons)) { dialog, which ->
                                    if (1 == which && !TextUtils.isEmpty(tel)) {
                                        // Button index 1 with a non-empty number opens the dialer
                                        // with the number filled in, without calling. The new-task
                                        // flag allows starting it from a context that is not an
                                        // Activity.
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
            // Not reached after the hotline dialog is shown.
            RouterUtil.navigateByModuleItemV3(mContext, this)
        }
    }

}
