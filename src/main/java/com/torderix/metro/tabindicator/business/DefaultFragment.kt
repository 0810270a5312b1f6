package com.torderix.metro.tabindicator.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torderix.metro.R

/**
 * Placeholder page of a tab whose route resolves to no fragment (or to an activity, which the tab bar opens itself).
 */
class DefaultFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.tab_fragment_default, container, false)
}
