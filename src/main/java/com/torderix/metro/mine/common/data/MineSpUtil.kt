/*
 * Stores wallet data and the Nanchang guide progress through SPUtil. Wallet values go into one
 * preferences file through the private put helper, and saveAccounts first turns the account list
 * into JSON with Gson. Guide progress is a single six-character string of '0' and '1' flags kept
 * under one key in a separate file. Each guide key owns one position in that string: saving a key
 * sets its position to '1', the getters read one position or scan the whole string, and
 * setNcGuideShowed sets every flag at once.
 */
package com.torderix.metro.mine.common.data

import android.content.Context
import com.torderix.metro.mine.common.api.AccountResult
import com.torderix.metro.tools.SPUtil
import com.google.gson.Gson

object MineSpUtil {

    const val HP_SP_FILENAME = "bwt_hp_sp"

    const val SP_KEY_REMAIND = "SP_KEY_REMAIND"

    /**
     * Preferences file for every wallet entry; the put helper writes to it and getPayStyle reads
     * from it.
     */
    private const val WALLET_SP_FILENAME = "bwt_wallet"

    private const val WALLET_SP_KEY_ACCOUNT = "wallet_account"

    private const val WALLET_SP_KEY_PAYSTYLE = "wallet_paystyle"

    // 关于南昌市的引导页
    const val KEY_NC_GUIDE_TIME = "guide_nc_time"
    const val KEY_NC_GUIDE_BANKCARD = "guide_nc_bankcard"
    const val KEY_NC_GUIDE_USERINFO = "guide_nc_userinfo"
    private const val KEY_NC_GUIDE_MINE = "guide_nc_mine"
    private const val KEY_NC_GUIDE_LIVE = "guide_nc_live"
    private const val KEY_NC_GUIDE_STATION = "guide_nc_station"
    /**
     * File and key for the six-flag guide string. Positions are, in order, station, time, live,
     * mine, userinfo and bankcard.
     */
    private const val SP_FILE_NAME_NC_GUIDE = "sp_nanchang_guide"
    private const val KEY_NC_GUIDE = "key_nanchang_guide"

    /**
     * Writes the whole list as one Gson JSON array string under the account key, replacing any
     * list stored earlier.
     */
    @JvmStatic
    fun saveAccounts(context: Context, accountEntities: List<AccountResult.Accounts>) =
            put(context, WALLET_SP_KEY_ACCOUNT, Gson().toJson(accountEntities))

    @JvmStatic
    fun savePayStyle(context: Context, payStyle: Int) = put(context, WALLET_SP_KEY_PAYSTYLE, payStyle)

    @JvmStatic
    fun getPayStyle(context: Context?) = SPUtil.getInt(context, WALLET_SP_FILENAME,
            WALLET_SP_KEY_PAYSTYLE)

    /**
     * Sends every wallet write to WALLET_SP_FILENAME, so callers give only the key and the value.
     */
    private fun put(context: Context, key: String, value: Any) = SPUtil.put(context,
            WALLET_SP_FILENAME, key, value)

    /**
     * 保存指定指引项的状态
     * @param key          指定指引项
     */
    @JvmStatic
    fun saveNCGuideStatus(context: Context?, key: String) {
        // Starts from the stored string, or six '0's when nothing is stored, so the first save
        // still yields a valid record.
        val sb = StringBuilder(SPUtil.getString(context, SP_FILE_NAME_NC_GUIDE, KEY_NC_GUIDE,
                "000000"))
        // A stored value of any other length is left as it is and is not patched.
        if (sb.length != 6) return
        // Each branch sets one position. For example, saving KEY_NC_GUIDE_LIVE on "100000" gives
        // "101000". A key that matches no branch changes nothing, but the string is still written
        // back.
        if (key == KEY_NC_GUIDE_STATION) {
            sb.replace(0, 1, "1")
        }
        if (key == KEY_NC_GUIDE_TIME) {
            sb.replace(1, 2, "1")
        }
        if (key == KEY_NC_GUIDE_LIVE) {
            sb.replace(2, 3, "1")
        }
        if (key == KEY_NC_GUIDE_MINE) {
            sb.replace(3, 4, "1")
        }
        if (key == KEY_NC_GUIDE_USERINFO) {
            sb.replace(4, 5, "1")
        }
        if (key == KEY_NC_GUIDE_BANKCARD) {
            sb.replace(5, 6, "1")
        }
        SPUtil.put(context, SP_FILE_NAME_NC_GUIDE, KEY_NC_GUIDE, sb.toString())
    }

    /**
     * 检查指定指引项的状态
     *
     * @param key          指定指引项
     * @return true：未展示过 或 其他异常    false：展示过
     */
    @JvmStatic
    fun getNCGuideStatus(context: Context?, key: String): Boolean {
        // With no record stored, this reads six '0's, so every known guide reports that it has not
        // been shown.
        val result = SPUtil.getString(context, SP_FILE_NAME_NC_GUIDE, KEY_NC_GUIDE, "000000")
        // A value of the wrong length counts as not shown.
        if (result.length != 6) return true
        // Each branch reads the same position that saveNCGuideStatus sets for that key; '0' means
        // not shown.
        if (key == KEY_NC_GUIDE_STATION) {
            return result.substring(0, 1) == "0"
        }
        if (key == KEY_NC_GUIDE_TIME) {
            return result.substring(1, 2) == "0"
        }
        if (key == KEY_NC_GUIDE_LIVE) {
            return result.substring(2, 3) == "0"
        }
        if (key == KEY_NC_GUIDE_MINE) {
            return result.substring(3, 4) == "0"
        }
        if (key == KEY_NC_GUIDE_USERINFO) {
            return result.substring(4, 5) == "0"
        }
        if (key == KEY_NC_GUIDE_BANKCARD) {
            return result.substring(5, 6) == "0"
        }
        // A key that matches none of the six guide keys returns false, the same result as a guide
        // already shown.
        return false
    }

    /**
     * 设置 引导页 全部展示过
     */
    @JvmStatic
    fun setNcGuideShowed(context: Context?) {
        // Setting all six flags to '1' makes isShowNCGuide return false from then on.
        SPUtil.put(context, SP_FILE_NAME_NC_GUIDE, KEY_NC_GUIDE, "111111")
    }

    /**
     * 判断是否需要展示 引导页
     */
    @JvmStatic
    fun isShowNCGuide(context: Context?): Boolean {
        val result = SPUtil.getString(context, SP_FILE_NAME_NC_GUIDE, KEY_NC_GUIDE, "000000")
        // True while any flag is still '0', which includes the case where nothing is stored.
        return result.contains("0")
    }

    /**
     * 获得下一个需要展示的 引导项
     */
    @JvmStatic
    fun getNCNextGuideName(index: Int): String {
        // Indexes 0 to 3 map to time, live, mine and userinfo. Any other index, negatives
        // included, gives bankcard. The station key is never returned here.
        return when (index) {
            0 -> KEY_NC_GUIDE_TIME
            1 -> KEY_NC_GUIDE_LIVE
            2 -> KEY_NC_GUIDE_MINE
            3 -> KEY_NC_GUIDE_USERINFO
            else -> KEY_NC_GUIDE_BANKCARD
        }
    }
}
