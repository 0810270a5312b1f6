/*
 * Holds the XML namespace and attribute name for the per-view skin enable flag.
 */
package com.torderix.metro.skinlib.manager.config

object SkinConfig {

    //命名空间
    const val NAMESPACE = "http://schemas.android.com/android/torderix/skin"
    //属性：是否换肤
    const val ATTR_SKIN_ENABLE = "enable"
}
