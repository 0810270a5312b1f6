/*
 * Extension functions that mask a real name or a card number for display, keeping a few edge
 * characters and passing null through unchanged.
 */
package com.torderix.metro.basebiz.util

/**
 * 对敏感信息做处理
 */

fun String?.coverSensitiveRealName(): String? {
    var coverRealNameTxt = this
    if(coverRealNameTxt == null){
        return null
    }
    // Examples: "AB" becomes "A*", "ABC" becomes "A*C", and "ABCD" becomes "A*D"; a one-character
    // name is returned unmasked.
    if(coverRealNameTxt.length>1){
        val builder = StringBuilder()
        builder.append(coverRealNameTxt.substring(0,1))
        builder.append("*")
        if (coverRealNameTxt.length>2) builder.append(coverRealNameTxt.substring(coverRealNameTxt.length-1))

        coverRealNameTxt = builder.toString()
    }
    return coverRealNameTxt
}


fun String?.coverSensitiveCardId(): String? {
    var coverIdTxt = this
    if(coverIdTxt == null){
        return null
    }
    val length = coverIdTxt.length
    // Above four characters, the first three and the last four are kept, e.g. "1234567890" becomes
    // "123 *** **** **** 7890"; four or fewer come back unchanged.
    if(length>4){
        val builder = StringBuilder()
        builder.append(coverIdTxt.substring(0,3))
            .append(" *** **** **** ")
            .append(coverIdTxt.substring(length-4,length))
        coverIdTxt = builder.toString()
    }
    return coverIdTxt
}
