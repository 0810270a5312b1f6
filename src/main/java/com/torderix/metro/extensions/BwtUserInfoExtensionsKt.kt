/*
 * Tells whether the user's business channel of a given type is open.
 */
@file:JvmName("BwtUserInfoExtensionsKt")

package com.torderix.metro.extensions

import com.torderix.metro.sharedata.model.BwtUserInfo

/**
 * Only the first entry with a matching type counts; the result is true only when its status is 1,
 * and false when the list, the entry or the status is missing.
 */
fun BwtUserInfo.isChannelOpen(businessType: Int) = business_open_list?.firstOrNull { it.businessType == businessType }?.status?.let {
	it == 1
} ?: false
