package com.torderix.metro.homebusiness_v3.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list manager that lays out one extra screen below the visible part, so the next
 * sections are ready before they scroll in.
 */
class preLoadLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        extraLayoutSpace[1] = maxOf(extraLayoutSpace[1], height)
    }
}
