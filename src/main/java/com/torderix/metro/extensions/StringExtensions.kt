/*
 * The same null-or-empty helpers as for collections, applied to nullable strings, with a static
 * form for Java callers.
 */
package com.torderix.metro.extensions

/**
 * The block receives the string as non-null, only when it has at least one character.
 */
fun String?.isNotNullOrEmpty(block: (String) -> Unit) {
	if (this.isNullOrEmpty().not()) {
		block(this!!)
	}
}

fun String?.isNullOrEmpty(block: (String?) -> Unit) {
	if (this.isNullOrEmpty()) {
		block(this)
	}
}

fun String?.isNotNullOrEmpty() = isNullOrEmpty().not()

/**
 * The check by name, for callers that write StringExtensions.isNotNullOrEmpty(text).
 */
object StringExtensions {
    @JvmStatic
    fun isNotNullOrEmpty(text: String?): Boolean = text.isNotNullOrEmpty()
}
