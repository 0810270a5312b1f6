package com.torderix.msx.uiwidget.components.exposure

/**
 * The callbacks, show ratio and time limit that an exposure layout hands to its ExposureHandler.
 */
interface ExposureSettings {
    val exposureHandler: ExposureHandler

    fun setExposureCallback(callback: IExposureCallback) = exposureHandler.setExposureCallback(callback)

    fun setHideCallback(callback: IHideCallback) = exposureHandler.setHideCallback(callback)

    fun setShowRatio(ratio: Float) = exposureHandler.setShowRatio(ratio)

    fun setTimeLimit(timeLimit: Int) = exposureHandler.setTimeLimit(timeLimit)
}
