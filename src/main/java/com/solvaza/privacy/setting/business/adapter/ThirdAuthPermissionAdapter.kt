/*
 * Lists third-party authorization entries and lets the user revoke one. Each visible row shows the
 * same granted label in grey, and entries that are not granted stay in the list but are hidden.
 * Tapping a row opens a CommTipsDialog with cancel and confirm buttons. Confirming removes the
 * entity from the list passed in, rebinds every row, and stores false under the entity's key in
 * the third-party authorization file. That write goes through PermissionManager.storageMMKVValue,
 * which is given both a KvTool write and an SPUtil write.
 */
package com.solvaza.privacy.setting.business.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvaza.privacy.PermissionManager
import com.solvaza.privacy.R
import com.solvaza.privacy.permission.widget.CommTipsDialog
import com.solvaza.privacy.policy.PrivacyConstants
import com.solvaza.privacy.setting.entity.PermissionEntity
import com.solvaza.privacy.utils.ResourceUtils
import com.torderix.metro.tools.KvTool
import com.torderix.metro.tools.SPUtil

class ThirdAuthPermissionAdapter(
    val context: Activity,
    val data: MutableList<PermissionEntity>
) : RecyclerView.Adapter<ThirdAuthPermissionAdapter.ItemHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_privacy_permission_item_permission_manager, parent, false)

        return ItemHolder(itemView)
    }

    @SuppressLint("StringFormatInvalid")
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val entity = data[position]
        holder.tvTitle.setText(entity.permissionName)
        // The text is fixed to the granted state because only granted entries are made visible
        // below.
        holder.tvContent.setText(R.string.permission_state_granted)
        holder.tvContent.setTextColor(context.resources.getColor(R.color.module_privacy_text_gray_color))
        // A GONE row still holds an adapter position and is counted by getItemCount. It only takes
        // no space on screen, so hidden entries keep their indices.
        holder.itemView.visibility =
            if (entity.isGranted) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            CommTipsDialog.Builder(context)
                .setTitle(ResourceUtils.getString(context, R.string.module_privacy_permission_stop_authorization))
                .setLeftText(
                    ResourceUtils.getString(context, R.string.module_privacy_cancel),
                    object : CommTipsDialog.DialogClickListener {
                        override fun onClick(dialog: Dialog?) {
                            // The dialog parameter is nullable, so it is dismissed only when a
                            // dialog instance is actually passed.
                            if (dialog != null) {
                                dialog.dismiss()
                            }
                        }
                    }).setRightText(
                    ResourceUtils.getString(context, R.string.module_privacy_permission_confirm_stop_authorization),
                    object : CommTipsDialog.DialogClickListener {
                        override fun onClick(dialog: Dialog?) {
                            if (dialog != null) {
                                dialog.dismiss()
                            }
                            // remove drops the first element equal to entity. Because data is the
                            // caller's own mutable list, the caller sees the removal too.
                            data.remove(entity)
                            // A removal shifts the positions of every later item, and a full
                            // refresh rebinds them all against the shorter list.
                            notifyDataSetChanged()
                            // Writes false under permissionKey in the file named by
                            // PERMISSION_THIRD_AUTH_SP_FILE_NAME. This records the revocation so
                            // it is kept beyond the in-memory list.
                            PermissionManager.storageMMKVValue({
                                KvTool.obtain(PrivacyConstants.PERMISSION_THIRD_AUTH_SP_FILE_NAME)
                                    .put(entity.permissionKey, false)

                            }, {
                                SPUtil.put(
                                    context,
                                    PrivacyConstants.PERMISSION_THIRD_AUTH_SP_FILE_NAME,
                                    entity.permissionKey,
                                    false
                                )

                            })
                        }
                    }).setMsg(
                    String.format(
                        ResourceUtils.getString(
                            context,
                            R.string.module_privacy_permission_stop_authorization_desc,
                            ResourceUtils.getString(context, R.string.app_name),
                            ResourceUtils.getString(context, R.string.app_name)
                        )
                    )
                ).create().show()

        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Caches the title and state TextViews from the shared item layout for reuse while binding.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView
        val tvContent: TextView

        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvContent = itemView.findViewById(R.id.tv_content)
        }

    }
}
