/*
 * Lists availability states, each with a fixed integer code from 0 to 4.
 */
package com.torderix.metro.ridecode.ui.business.specialpeople.entity

enum class State(val value: Int) {
    /**
     * 不可用
     */
    NOT_AVAILABLE(0),

    /**
     * 可用
     */
    AVAILABLE(1),

    /**
     * 无人脸
     */
    NO_FACE(2),

    /**
     * 使用中
     */
    USING(3),

    /**
     * 已过期
     */
    EXPIRED(4)
}
