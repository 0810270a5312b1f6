/*
 * A care-mode menu panel that inflates a layout holding a grid of entries and a close button.
 * setItems rebuilds the adapter, grid layout and margin decoration, picks the column count from
 * the number of entries and shows at most MAX_SIZE of them. getSpanCount writes mSpanCount as a
 * side effect, and the decoration reads that field, so getSpanCount must run before each
 * MarginItemDecoration is built. The close button goes through CaringManager's prompt dialog,
 * whose callback turns the switch off and logs a trace event.
 */
package com.torderix.metro.widget.caringmenu

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.R
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.extensions.SafeOnClickListener

class FeatureModuleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    private var mAdapter: FeatureModuleAdapter? = null

    private var mSpanCount: Int = 0

    private lateinit var decoration: MarginItemDecoration

    init {
        LayoutInflater.from(context).inflate(R.layout.hp_feature_module_view, this)
        init(context)
        // This runs after initRecyclerView, so the first decoration was already built with 3
        // columns; the next getSpanCount call replaces this value again.
        mSpanCount = 2
    }

    private fun init(context: Context) {
        initView()
    }

    private fun initView() {
        initRecyclerView()

        findViewById<TextView?>(R.id.tv_close)?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View) {
                try {
                    CaringManager.showCaringPromptDialog(false, context) {
                        CaringManager.switch = false
                        TraceManager.onActionEvent("c_click_care_close_care_edition_1")
                    }
                } catch (e: java.lang.Exception) {
                    CaringManager.switch = false
                    TraceManager.onActionEvent("c_click_care_close_care_edition_1")
                }
            }
        })
    }

    private fun initRecyclerView() {
        mAdapter = FeatureModuleAdapter()
        // With no size, getSpanCount takes the else branch: 3 columns, and mSpanCount becomes 3
        // before the decoration reads it.
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = GridLayoutManager(context, getSpanCount())
        decoration = MarginItemDecoration(mSpanCount)
        findViewById<RecyclerView>(R.id.recyclerview)?.addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter
    }

    fun setItems(v3: ModuleGroupV3?) {
        // A non-null group with an empty list is ignored and the current entries stay. A null
        // group still rebuilds: getSpanCount(null) gives 3 columns and no data is set.
        if (v3 != null && v3?.itemList?.isEmpty() == true) {
            return
        } else {
            // Posted to the view's message queue, so the rebuild runs on the main thread after
            // pending work.
            findViewById<RecyclerView>(R.id.recyclerview)?.post {
                mAdapter = FeatureModuleAdapter()
                findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager =
                        GridLayoutManager(context, getSpanCount(v3?.itemList?.size))
                // The old decoration is removed before the new one is added, so margins are not
                // applied twice.
                findViewById<RecyclerView>(R.id.recyclerview)?.removeItemDecoration(decoration)
                decoration = MarginItemDecoration(mSpanCount)
                findViewById<RecyclerView>(R.id.recyclerview)?.addItemDecoration(decoration)
                findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter

                v3?.itemList?.let { list ->
                    val size = if (list.size > MAX_SIZE) list.take(MAX_SIZE) else list
                    mAdapter?.setNewData(size)
                }
            }

        }
    }

    /**
     * 根据条目数量计算列数
     */
    private fun getSpanCount(size: Int? = null): Int {
        // Examples: 1 entry gives 1 column, 3 entries give 2 columns, and 5, 6, 0 or null give 3.
        val count = when (size) {
            1 -> {
                1
            }
            2, 3, 4 -> {
                2
            }

            else -> {
                3
            }
        }
        mSpanCount = count
        return count
    }

    private fun getBaseActivity(context: Context?): BaseActivity? {
        var cxt = context
        return try {
            // Unwraps ContextWrapper layers until a BaseActivity appears; a null context, or one
            // that is not a wrapper, makes the cast throw, which returns null.
            while (cxt !is BaseActivity) {
                cxt = (cxt as ContextWrapper).baseContext
            }
            cxt
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * Upper limit on the number of entries passed to the adapter.
         */
        const val MAX_SIZE = 6
    }

}
