/*
 * An open subclass of BaseFragment that adds no behaviour of its own.
 */
package com.torderix.metro.skinlib.manager.base

import com.torderix.metro.base.BaseFragment

open class BaseSkinFragment : BaseFragment() {

}
