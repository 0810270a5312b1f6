/*
 * Context helpers: inflating a layout from a context, and finding the AppCompatActivity behind a
 * possibly wrapped context.
 */
@file:JvmName("ContextExtensions")

package com.torderix.metro.extensions

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

/**
 * 加载view
 */
fun Context.inflateView(layoutId: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): View {
	return LayoutInflater.from(this).inflate(layoutId, parent, attachToRoot)
}

/**
 * Follows baseContext one step at a time until an AppCompatActivity is found; a context in the
 * chain that is not a ContextWrapper, or a null base, makes the cast throw, and the result is
 * null.
 */
fun Context.getAppCompatActivity(): AppCompatActivity? {
	var context = this
	while (true) {
		try {
			if (context is AppCompatActivity) {
				return context
			}
			context = (context as ContextWrapper).baseContext
		} catch (e: Exception) {
			return null
		}
	}
}
