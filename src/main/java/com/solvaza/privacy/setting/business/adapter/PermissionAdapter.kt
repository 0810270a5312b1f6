/*
 * Displays a list of permission entries, each row showing the permission name and a granted or
 * denied label. Granted rows are coloured grey and denied rows blue. Tapping a row whose key
 * matches the notification string resource hands off to NotificationUtils. Tapping any other row
 * opens the system app-details settings screen for this package. The list is only read by position
 * and is never modified here.
 */
package com.solvaza.privacy.setting.business.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvaza.privacy.R
import com.solvaza.privacy.setting.entity.PermissionEntity
import com.solvaza.privacy.utils.NotificationUtils

class PermissionAdapter(
    var mContext: Context,
    var data: List<PermissionEntity>
) : RecyclerView.Adapter<PermissionAdapter.Companion.ItemHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.module_privacy_permission_item_permission_manager, parent, false)
        return ItemHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {

        val entity = data[position]
        holder.tvTitle.setText(entity.permissionName)
        // The label depends only on isGranted: true shows the granted string, false shows the
        // denied string.
        holder.tvContent.setText(
            if (entity.isGranted) com.torderix.R.string.permission_state_granted else com.torderix.R.string.permission_state_denied
        )

     // Colour follows the same flag, so a denied entry (isGranted = false) gets the blue colour
     // and a granted one gets grey.
     holder.tvContent
            .setTextColor(
                mContext.resources.getColor(
                 if (entity.isGranted) com.torderix.R.color.permission_text_grey else com.torderix.R.color.permission_text_blue
                )
            )
        holder.itemView.setOnClickListener {

            // The key is compared with the localized text of a string resource, so it matches only
            // if permissionKey holds exactly that resource's text in the current locale.
            if (mContext.getString(
                    R.string.module_privacy_notification
                ) == entity.permissionKey
            ) {
                NotificationUtils.requestNotificationPermission(mContext)
            } else {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // A "package" URI with this app's own package name makes the settings screen open
                // on this app's details page.
                intent.data = Uri.fromParts("package", mContext.packageName, null)
                mContext.startActivity(intent)
            }
        }

    }


    override fun getItemCount(): Int {
        return data.size
    }

    companion object {
        /**
         * Holds the two TextViews found once at creation, so binding does not repeat findViewById.
         */
        class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvTitle: TextView

            var tvContent: TextView

            init {
                tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                tvContent = itemView.findViewById<TextView>(R.id.tv_content)
            }
        }

    }

}
