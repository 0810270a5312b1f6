/*
 * Adds nothing to ParentRecyclerView; @JvmOverloads generates the three constructors that XML
 * inflation uses.
 */
package com.torderix.metro.homebusiness_v3.component

import android.content.Context
import android.util.AttributeSet
import com.torderix.msx.uiwidget.components.rv.ParentRecyclerView

class VerticalOffsetParentRv @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ParentRecyclerView(context, attrs, defStyleAttr)
