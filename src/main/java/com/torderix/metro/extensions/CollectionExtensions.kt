/*
 * Null-or-empty checks on nullable collections, either as a block run on one outcome or as a
 * Boolean, plus a static form for Java callers.
 */
package com.torderix.metro.extensions

/**
 * The block gets the collection as non-null and runs only when it has at least one element.
 */
fun <T> Collection<T>?.isNotNullOrEmpty(block: (Collection<T>) -> Unit) {
	if (this.isNullOrEmpty().not()) {
		block(this!!)
	}
}

/**
 * The block runs for a null or empty collection and receives it unchanged, possibly null.
 */
fun <T> Collection<T>?.isNullOrEmpty(block: (Collection<T>?) -> Unit) {
	if (this.isNullOrEmpty()) {
		block(this)
	}
}

fun <T> Collection<T>?.isNotNullOrEmpty() = isNullOrEmpty().not()

/**
 * The check by name, for callers that write CollectionExtensions.isNotNullOrEmpty(list).
 */
object CollectionExtensions {
    @JvmStatic
    fun isNotNullOrEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty().not()
}
