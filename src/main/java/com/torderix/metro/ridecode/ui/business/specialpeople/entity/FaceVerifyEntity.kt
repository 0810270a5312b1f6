/*
 * Pairs a user type with a face value, and both may be null.
 */
package com.torderix.metro.ridecode.ui.business.specialpeople.entity

data class FaceVerifyEntity(
    val user_type: String?,
    val face_value: String?
)
