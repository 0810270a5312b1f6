/*
 * Declares one entry point that may offer the user a term-ticket prompt dialog.
 */
package com.torderix.metro.ridecode.ui.handler.ticket

import android.content.Context

interface TicketHandler {
    fun showTermTicketDialog(context: Context?)
}
