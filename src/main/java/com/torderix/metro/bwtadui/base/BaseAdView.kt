package com.torderix.metro.bwtadui.base

/**
 * View side of an ad presenter.
 */
interface BaseAdView
