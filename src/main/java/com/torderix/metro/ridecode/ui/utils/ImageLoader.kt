package com.torderix.metro.ridecode.ui.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

interface ImageLoader {
  /**
   * 加载图片
   *
   * @param view
   * @param url
   */
  fun loadImage(view: ImageView, url: String)

  /**
   * 加载渠道图片
   *
   * @param view
   * @param url
   * @param placeHolder
   */
  fun loadImage(view: ImageView, placeHolder: Int?, url: String)

  /**
   * 获得一个大图
   * */
  fun loadDrawableWithCallback(context: Context, url: String, drawableHook: ((Drawable) -> Unit))

  /**
   * 带失败的
   * */
  fun loadDrawableWithCallback(view: ImageView, context: Context, url: String, drawableHook: ((Drawable) -> Unit), failHook: ((Drawable) -> Unit))

  /**
   * 预加载
   * */

  fun preLoad(context: Context, url: String)
}
