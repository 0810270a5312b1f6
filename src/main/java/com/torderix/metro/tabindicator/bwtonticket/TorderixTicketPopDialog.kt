package com.torderix.metro.tabindicator.bwtonticket

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.torderix.metro.R
import org.json.JSONObject

/**
 * Shows the pass ticket that was pushed to this device (the push's custom info).
 */
class TorderixTicketPopDialog(context: Context) : Dialog(context) {

    private var info: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tab_dialog_torderix_ticket)
        findViewById<TextView>(R.id.tv_ticket_info).text = info
        findViewById<TextView>(R.id.tv_ticket_ok).setOnClickListener { dismiss() }
    }

    /**
     * @param customInfo JSON with a "content" (or "title") text; other text is shown as it is
     */
    fun setCustomInfo(customInfo: String?) {
        info = try {
            val json = JSONObject(customInfo ?: "")
            json.optString("content").ifEmpty { json.optString("title") }.ifEmpty { customInfo }
        } catch (e: Exception) {
            customInfo
        }
        show()
    }
}
