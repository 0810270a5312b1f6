/*
 * Feeds a RecyclerView a list of push settings made of three row kinds, chosen by each entity's
 * viewType: section titles, switch rows and description rows. The caller hands in the list with
 * setData and must then notify the adapter itself. Toggling a switch reports back through
 * DataChangeListener and passes the whole list to the listener.
 */
package com.solvaza.privacy.push.business

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvaza.privacy.R
import com.solvaza.privacy.push.entity.PushConfigShowEntity

class PushConfigAdapter(private val mContext: Context, private val mListener: DataChangeListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Empty until setData is called, so the list shows no rows before data arrives.
     */
    private var data: List<PushConfigShowEntity> = emptyList()

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_push_title)
        val tvDesc: TextView = itemView.findViewById(R.id.tv_push_desc)
        val switchBtn: Switch = itemView.findViewById(R.id.btn_push_switch)
    }

    class TitleItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_push_title)

    }

    class DescItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDesc: TextView = itemView.findViewById(R.id.tv_push_desc)

    }


    fun setData(data: List<PushConfigShowEntity>) {
        this.data = data
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType 0 inflates a title row and 1 a switch row, and any other value becomes a
        // description row.
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.module_privacy_push_config_title_item, parent, false)
                TitleItemHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.module_privacy_push_config_item, parent, false)
                ItemHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.module_privacy_push_config_desc, parent, false)
                DescItemHolder(view)
            }

        }


    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val entity = data[position]
        if (viewHolder is ItemHolder) {
            viewHolder.tvTitle.text = entity.pushTitle
            viewHolder.tvDesc.text = entity.pushDesc
            // The old listener is cleared before isChecked is set; otherwise a recycled holder
            // would report this programmatic change as a user toggle.
            viewHolder.switchBtn.setOnCheckedChangeListener(null)
            viewHolder.switchBtn.isChecked = entity.isOpen
            // An entity with id 0 routes to toSetting instead of a data change. For other rows the
            // position is read when the toggle happens and can be NO_POSITION if the row was
            // removed meanwhile.
            viewHolder.switchBtn.setOnCheckedChangeListener { _, isChecked ->
                if (entity.id == 0){
                    mListener.toSetting(data)
                }else{
                    mListener.onDataChange(data, isChecked, viewHolder.getAdapterPosition())
                }
            }
        } else if (viewHolder is DescItemHolder) {
            viewHolder.tvDesc.text = entity.pushTitle

        } else if (viewHolder is TitleItemHolder) {
            viewHolder.tvTitle.text = entity.pushTitle

        }

    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the end of the list fall back to the default type 0, which
        // onCreateViewHolder maps to a title row.
        return if (data.size > position) {
            data[position].viewType
        } else {
            super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }


    //适配数据更改监听
    interface DataChangeListener {

        fun onDataChange(data: List<PushConfigShowEntity>, isOpen: Boolean, position: Int)
        //前往设置页面
        fun toSetting(data: List<PushConfigShowEntity>)
    }
}
