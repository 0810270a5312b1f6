package com.torderix.metro.ridecode.ui.entity

import com.google.gson.annotations.SerializedName

/**
 * 消息提醒中的参数配置;
 */
data class ReminderContent(

    /**
     * remind setting h5 url
     */
    @SerializedName("BWTRemindSettingUrl")
    var reminderSettingUrl: String?,

    /**
     * remind list h5 url
     */
    @SerializedName("BWTRemindListUrl")
    var reminderListUrl: String?
)
