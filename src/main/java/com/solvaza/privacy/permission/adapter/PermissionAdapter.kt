/*
 * Binds each PermissionItem to an inflated row that shows its icon, title, description and an
 * optional switch. Switch changes are written straight into the item's check field. Because the
 * list is shared with the caller, it holds the user's choices once the adapter is done.
 */
package com.solvaza.privacy.permission.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvaza.privacy.R
import com.solvaza.privacy.permission.entity.PermissionItem
import com.solvaza.privacy.permission.widget.SwitchButton

internal class PermissionAdapter(private val mContext: Context, private val mItems: List<PermissionItem>) : RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.module_privacy_item_permission, parent, false)
        return PermissionViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        val item = mItems[position]
        holder.imgIcon.setImageResource(item.icon)
        holder.tvTitle.text = item.title
        holder.tvDesc.text = item.desc
        // Items marked showCheck false, such as the single item of a one-element list, get no
        // switch, so their check value stays as it was built.
        holder.switchBtn.visibility = if (item.showCheck) View.VISIBLE else View.GONE
        // A fresh listener is set on every bind. A recycled holder therefore writes only to the
        // item it currently shows, never to an earlier one.
        holder.switchBtn.setOnStatusListener(object : SwitchButton.OnStatusListener {
            override fun onOpen() {
                item.check = true
            }

            override fun onClose() {
                item.check = false
            }
        })
    }

    override fun getItemCount(): Int = mItems.size


    /**
     * Looks up the child views once per inflated row, so that binding does not search the view
     * tree again.
     */
    class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var tvDesc: TextView = itemView.findViewById(R.id.tv_desc)
        var imgIcon: ImageView = itemView.findViewById(R.id.img_icon)
        var switchBtn: SwitchButton = itemView.findViewById(R.id.switch_btn)
    }

}
