/*
 * Groups the key strings under which the preference helpers store values. The string, not the
 * constant name, is the stored key, so changing a value leaves earlier data unread.
 */
package com.torderix.metro.ridecode.ui.helper.sp

/*
 * description: SP 存储键常量
 */
internal object SPConstants {
    object Payment {
        const val SP_SIGN_PAY_DATA = "sign_pay_way_data"
        const val SP_SIGN_PAY_COUNT = "sign_pay_way_count"
        const val SP_PAY_WAY_ENTITY = "qr_code_pay_way"
        const val SP_USER_BUSINESS_ENTITY = "sp_user_business"
    }

    object NucleicAcid {
        /**
         * 核酸码的显示开关
         */
        const val SP_HC_SWITCH_OPEN: String = "hc_switch_open"
    }

    object YiSp {
        const val SP_YI_CITY = "yi_city"
    }

    object SwitchMerchantKey {
        const val CANCEL_DIALOG = "switch_cancel_dialog"
    }
}
