package com.torderix.metro.skinlib.manager.base

import android.os.Bundle

import com.torderix.metro.base.BaseActivity
import com.torderix.metro.skinlib.manager.loader.SkinInflaterFactory

/**
 * Skinnable base of the screens that hold fragments (the main tab screen): as BaseSkinActivity.
 */
abstract class BaseSkinFragmentActivity : BaseActivity() {

    private var mSkinInflaterFactory: SkinInflaterFactory? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (enableChangeSKin()) {
            mSkinInflaterFactory = SkinInflaterFactory()
            layoutInflater.factory = mSkinInflaterFactory
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSkinInflaterFactory?.release()
    }

    /**
     * Off by default; subclasses override it to opt in to skinning.
     */
    open fun enableChangeSKin(): Boolean {
        return false
    }
}
