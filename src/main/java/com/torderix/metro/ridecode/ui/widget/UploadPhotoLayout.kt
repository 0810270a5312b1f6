/*
 * A LinearLayout for a photo-upload slot that inflates its layout, reads a title and a drawable
 * resource from XML attributes, and renders them. The setters of all three properties re-run
 * initView, so assigning any one redraws the title and image. The bitmap is applied after the
 * resource, so it wins when both are set.
 */
package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torderix.metro.ridecode.ui.R

/**
 * 照片上传
 */
class UploadPhotoLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    var mTitle: String? = null
        set(value) {
            field = value
            initView()
        }
    /**
     * This holds a drawable resource id. Null means no resource is applied, and the image view
     * keeps whatever it showed before.
     */
    var mPhotoRes: Int? = null
        set(value) {
            field = value
            initView()
        }
    var mBitmap: Bitmap? = null
        set(value) {
            field = value
            initView()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_layout_upload_photo, this)
        // initAttrs assigns through the setters, so initView already runs once per property there.
        // This explicit call covers inflation without attributes.
        initAttrs(attrs)
        initView()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray =
                context?.obtainStyledAttributes(attrs, R.styleable.UploadPhotoLayout)
            mTitle = typedArray?.getString(R.styleable.UploadPhotoLayout_upload_title)
            // When the attribute is absent, getResourceId returns the -1 default. takeIf turns
            // that into null, so initView skips the resource branch.
            mPhotoRes = typedArray?.getResourceId(R.styleable.UploadPhotoLayout_upload_photo, -1)
                ?.takeIf { it != -1 }
            // This returns the TypedArray to the system, so it must come after both reads.
            typedArray?.recycle()
        }

    }

    private fun initView() {
        //初始化设置
        findViewById<TextView>(R.id.tv_title)?.text = mTitle
        // Neither branch clears the image, so setting a property to null leaves the previous
        // picture shown.
        mPhotoRes?.let {
            findViewById<ImageView>(R.id.iv_photo)?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    it
                )
            )
        }
        // This runs after the resource branch, so a non-null bitmap replaces the resource image.
        mBitmap?.let { findViewById<ImageView>(R.id.iv_photo)?.setImageBitmap(it) }
    }

}
