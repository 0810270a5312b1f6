package com.torderix.metro.ridecode.ui.layout

/**
 * Null or empty gives null; "abcdefg" becomes "abcde...".
 */
fun String?.formattingDisplay():String? {
    if (this == null || this.isEmpty()) {
        return null
    } else {
        if (this.length <= 5) {
            return this
        } else {
           return this.substring(0, 5) + "..."
        }
    }
}
