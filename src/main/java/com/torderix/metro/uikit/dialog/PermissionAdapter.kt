/*
 * Binds each PermissionInfo to a row showing its icon, name and description, with one row per list
 * entry. The view holder finds its three views once when a row is created. As rows are reused,
 * onBindViewHolder only copies values into those views.
 */
package com.torderix.metro.uikit.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torderix.R
import com.torderix.metro.tools.BwtPermissionUtil

class PermissionAdapter(private val mContext: Context, private val mItems: List<BwtPermissionUtil.PermissionInfo>) :
    RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        return PermissionViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.bwt_item_dialog_permission_apply, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        val permissionInfo = mItems.get(position)
        holder.imgIcon.setImageResource(permissionInfo.permissionIcon)
        holder.tvTitle.setText(permissionInfo.permissionName)
        // getText is used instead of getString so that any styling in the description string
        // resource is kept on screen.
        val descStr: CharSequence = mContext.getText(permissionInfo.permissionDesc)
        holder.tvDesc.text = descStr
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView
        var tvDesc: TextView
        var imgIcon: ImageView

        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvDesc = itemView.findViewById(R.id.tv_desc)
            imgIcon = itemView.findViewById(R.id.img_icon)
        }
    }
}
