/*
 * Shows the term ticket stored on disk: its card name, card number and formatted invalid time. The
 * whole view is hidden when no ticket is stored. updateView is private and is called only from
 * init, so the disk read happens once, when the view is built.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torderix.metro.ridecode.core.handler.SeasonTicketHandlerImpl
import com.torderix.metro.ridecode.ui.R

class TermTicketLayout : ConstraintLayout {

    constructor(context: Context) : super(context)


    init {
        LayoutInflater.from(context).inflate(R.layout.ride_termticker_layout, this)
        initView()
    }


    private fun initView() {
        updateView()
    }

    private fun updateView() {
        val termTicketEntity = SeasonTicketHandlerImpl.getTermTicketByDisk()
        // GONE rather than INVISIBLE, so a missing ticket takes no space in the parent.
        if (termTicketEntity == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.ticket_name_tv).text = termTicketEntity.cardName
        findViewById<TextView>(R.id.ticket_name_no).text = termTicketEntity.getCardNo()
        findViewById<TextView>(R.id.ticket_name_time).text = termTicketEntity.getInvalidTimeFormat()
    }

}
