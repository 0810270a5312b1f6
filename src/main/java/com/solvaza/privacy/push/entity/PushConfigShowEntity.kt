/*
 * One row of the notification settings list, used both for categories parsed by Gson and for
 * title, switch and description rows built in code; viewType picks which kind. state holds the
 * on/off flag as 1 or 0, read through isOpen, while status is a separate server field read through
 * getStatus.
 */
package com.solvaza.privacy.push.entity

import com.google.gson.annotations.SerializedName

class PushConfigShowEntity : Comparable<PushConfigShowEntity> {

    //消息类别
    @SerializedName("msg_category")
    var id: Int = 0

    //消息类别标题
    @SerializedName("msg_config_title")
    var pushTitle: String? = null

    //消息描述
    @SerializedName("msg_config_tips")
    var pushDesc: String? = null

    //系统消息开关消息推送状态 该函数为0活着1
    @SerializedName("msg_config_status")
    private var status: String? = null

    //通知排序序号
    var sequence: Int = 0

    //服务器返回的通知信息具体Id消息是否打开
    var state: String? = null

    /**
     * 返回数据对象所属的界面显示类型
     *
     * @return 界面显示类型
     */
    //用于界面显示
    var viewType = ITEM_CATEGORY

    /**
     * True only when state is exactly 1; null or any other value reads as off.
     */
    val isOpen: Boolean
        get() = "1" == state

    /**
     * Returns true only for 1; the field itself stays a String for Gson.
     */
    fun getStatus(): Boolean {
        return "1" == status
    }

    fun setStatus(status: String?) {
        this.status = status
    }

    override fun toString(): String {
        return "PushConfigShowEntity{" +
                "id=" + id +
                ", pushTitle='" + pushTitle + '\''.toString() +
                ", pushDesc='" + pushDesc + '\''.toString() +
                ", status='" + status + '\''.toString() +
                ", sequence=" + sequence +
                ", state='" + state + '\''.toString() +
                ", mViewType=" + viewType +
                '}'.toString()
    }

    constructor()

    /**
     * For title and description rows; only the text and view type are set.
     */
    constructor(pushTitle: String?, mViewType: Int) {
        this.pushTitle = pushTitle
        this.viewType = mViewType
    }

    constructor(id: Int, pushTitle: String?, pushDesc: String?, sequence: Int, state: String?) {
        this.id = id
        this.pushTitle = pushTitle
        this.pushDesc = pushDesc
        this.sequence = sequence
        this.state = state
    }

    /**
     * Orders ascending by sequence, so 1 sorts before 2.
     */
    override fun compareTo(o: PushConfigShowEntity): Int {
        return this.sequence - o.sequence
    }

    companion object {
        const val TITLE_CATEGORY = 0
        const val ITEM_CATEGORY = 1
        const val DESC_CATEGORY = 2
        const val OPEN = 1
        const val CLOSE = 0

    }
}
