/*
 * A base activity that subclasses can opt into. When they do, onCreate installs a new
 * SkinInflaterFactory on the layout inflater, and onDestroy releases it.
 */
package com.torderix.metro.skinlib.manager.base

import android.os.Bundle

import com.torderix.metro.base.BaseActivity
import com.torderix.metro.skinlib.manager.loader.SkinInflaterFactory

abstract class BaseSkinActivity : BaseActivity() {

    private var mSkinInflaterFactory: SkinInflaterFactory? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (enableChangeSKin()) {
            mSkinInflaterFactory = SkinInflaterFactory()
            layoutInflater.factory = mSkinInflaterFactory
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSkinInflaterFactory?.release()
    }

    /**
     * This returns false by default, so no factory is installed and onDestroy has nothing to
     * release.
     */
    open fun enableChangeSKin(): Boolean {
        return false
    }

}
