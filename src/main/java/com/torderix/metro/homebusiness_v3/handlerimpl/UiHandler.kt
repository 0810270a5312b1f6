/*
 * Contract for recoloring the ride-code screen from a color string, implemented by UiHandlerImpl.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

import com.torderix.metro.homebusiness_common.databinding.HomeBusinessContainerRidecodeFragmentBinding

interface UiHandler {


    fun updateBG(
        color: String,
        binding: HomeBusinessContainerRidecodeFragmentBinding
    )
}
