/*
 * A dialog that lists permission entries and asks the user to agree or disagree. Touching outside
 * and the back key cannot close it, so only the two buttons respond. Each button passes the dialog
 * to the Callback, and nothing here dismisses the dialog, so the callback receives it in order to
 * close it.
 */
package com.torderix.metro.uikit.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.R
import com.torderix.metro.tools.BwtPermissionUtil

class BwtPermissionApplyDialog(
    context: Context,
    val permissions: List<BwtPermissionUtil.PermissionInfo>,
    val callback: Callback
) :
    BaseDialog(context) {

    init {
        setContentView(R.layout.bwt_dialog_permission_apply)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initView()
    }

    private fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_permission)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = PermissionAdapter(context, permissions)

        findViewById<TextView>(R.id.btn_disagree)
            .setOnClickListener { callback.disagree(this) }

        findViewById<TextView>(R.id.btn_agree).setOnClickListener { callback.agree(this) }
    }

    interface Callback {
        fun agree(dialog: BwtPermissionApplyDialog)
        fun disagree(dialog: BwtPermissionApplyDialog)
    }
}
