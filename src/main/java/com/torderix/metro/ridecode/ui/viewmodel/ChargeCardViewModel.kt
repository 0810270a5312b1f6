/*
 * Requests the charge card's remaining times and raises a flag when the card is enabled but its
 * balance is zero.
 */
package com.torderix.metro.ridecode.ui.viewmodel

import com.torderix.metro.mvvm.BaseViewModel
import com.torderix.metro.ridecode.ui.api.ConsumeApi
import kotlinx.coroutines.flow.MutableStateFlow

class ChargeCardViewModel : BaseViewModel() {
    val mNoRemainingFlow = MutableStateFlow(false)

    fun getIfRemainingTimes() {
        exec0(ConsumeApi.getChargeCardRemainTimes(), {
            it?.result?.run {
                // Any other response emits nothing, so the flag keeps its current value.
                if (isEnable() && balance == 0) {
                    mNoRemainingFlow.emit(true)
                }
            }
        })
    }
}
