/*
 * A LayoutInflater factory that handles only views marked with the skin enable attribute; for any
 * other tag it returns null, so the inflater builds that view itself. For each marked view it
 * records every other attribute in the skin namespace as a BwtSkinItem holding a weak reference to
 * the view, and applies it at once. Once it has items it registers with EventBus, and each
 * change-skin event reapplies every item on the main thread. The owner calls release when it is
 * destroyed to unregister and empty the list.
 */
package com.torderix.metro.skinlib.manager.loader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.torderix.metro.skinlib.entity.event.BwtChangeSkinEvent
import com.torderix.metro.skinlib.manager.config.SkinConfig
import com.torderix.metro.skinlib.manager.torderix.BwtSkinItem

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.lang.ref.WeakReference

/**
 * Creates the views that carry skin:enable="true" (namespace SkinConfig.NAMESPACE), keeps one
 * BwtSkinItem per other skin attribute of such a view (e.g. skin:bg_drawable="BWTMineTopBgImg"),
 * applies it at once and again on each BwtChangeSkinEvent.
 */
class SkinInflaterFactory : LayoutInflater.Factory {

    private val mSkinItems = arrayListOf<BwtSkinItem>()

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        // An attribute that is missing counts as false, so plain views cost only this one lookup.
        val enable = attrs.getAttributeBooleanValue(SkinConfig.NAMESPACE, SkinConfig.ATTR_SKIN_ENABLE, false)
        if (!enable) {
            return null
        }
        // If no class can be built, returning null hands the tag back to the inflater's normal
        // path.
        val view = createView(context, name, attrs) ?: return null
        for (i in 0 until attrs.attributeCount) {
            val attrName = attrs.getAttributeName(i)
            // With the namespace given, attributes outside it, such as android:layout_width, come
            // back null and are skipped.
            val attrValue = attrs.getAttributeValue(SkinConfig.NAMESPACE, attrName)
            if (attrName == SkinConfig.ATTR_SKIN_ENABLE || attrValue == null) {
                continue
            }
            val item = BwtSkinItem()
            // A weak reference, so the list does not keep views alive after their screen has gone.
            item.view = WeakReference(view)
            item.attrName = attrName
            item.attrValue = attrValue
            mSkinItems.add(item)
            item.apply()
        }
        // The isRegistered check prevents a second register call, which EventBus rejects by
        // throwing.
        if (mSkinItems.isNotEmpty() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return view
    }

    private fun createView(context: Context, name: String, attrs: AttributeSet): View? {
        val inflater = LayoutInflater.from(context)
        return try {
            // A dotted name is a full class name and is built as given. A bare name like TextView
            // is tried under the three platform packages in order until one loads.
            if (name.contains('.')) {
                inflater.createView(name, null, attrs)
            } else {
                var view: View? = null
                for (prefix in arrayOf("android.widget.", "android.view.", "android.webkit.")) {
                    view = try {
                        inflater.createView(name, prefix, attrs)
                    } catch (e: ClassNotFoundException) {
                        null
                    }
                    if (view != null) break
                }
                view
            }
        } catch (e: Exception) {
            // Any other failure, e.g. a constructor that throws, gives null, so inflation falls
            // back to the default path instead of crashing.
            null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeSkin(event: BwtChangeSkinEvent?) {
        for (item in mSkinItems) {
            item.apply()
        }
    }

    fun release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mSkinItems.clear()
    }
}
