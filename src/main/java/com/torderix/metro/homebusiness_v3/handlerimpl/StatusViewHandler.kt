/*
 * Contract for linking the ride-code list's scrolling to its background and a fading view, and for
 * scrolling the list to an item.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

import android.view.View
import com.torderix.metro.homebusiness_common.databinding.HomeBusinessContainerRidecodeFragmentBinding

interface StatusViewHandler {



    fun initStatusLinkRv(
        binding: HomeBusinessContainerRidecodeFragmentBinding,
        view: View
    )


    fun scrollToPosition(binding: HomeBusinessContainerRidecodeFragmentBinding,position: Int)
}
