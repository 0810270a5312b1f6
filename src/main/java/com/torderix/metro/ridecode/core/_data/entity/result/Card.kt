/*
 * Card type record made of nullable strings that default to null; City refers to one through
 * cardEntity.
 */
package com.torderix.metro.ridecode.core._data.entity.result

data class Card(
    /**
     * 规则key
     */
    var serviceScope: String? = null,
    /**
     * 卡名称
     */
    var cardName: String? = null,
    /**
     * 卡id
     */
    var cardId: String? = null,
    /**
     * 卡描述
     */
    var cardDesc: String? = null
)
