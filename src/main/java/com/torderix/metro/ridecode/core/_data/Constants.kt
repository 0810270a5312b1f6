/*
 * Groups fixed ride-code values: an asset file name, two-digit service ids, five-digit SDK result
 * codes and a business type number.
 */
package com.torderix.metro.ridecode.core._data

object Constants {

    /**
     * This names a JSON asset, while RideCodeModule opens BwtConfig.yaml.
     */
    const val RIDE_CODE_ASSERT_FILE_NAME = "bwtconfig.json"


    object ServiceId {
        const val COMMON = "00"
        const val METRO = "01"
        const val BUS = "02"
        const val BIKE = "03"

        const val TRAM = "12"
    }

    object RideSdkErrCode {
        /**
         * SUCCESS is the only non-failure code; the leading digit groups failures, with 1 for
         * request, setup and user errors and 2 to 5 for code creation, cities, rules and clock.
         */
        const val SUCCESS = "10000"
        const val NET_ERROR = "10001"
        const val SERVER_ERROR = "10002"
        const val ILLEGAL_REQUEST = "10003"
        const val PARAMETER_ERROR = "10004"
        const val INIT_FAIL = "10005"
        const val SDKAUTH_FAIL = "10006"
        const val USER_NOT_FOUND = "10007"
        const val CREATE_OFFLINECODE_FAIL = "20001"
        const val GET_CITYS_FAIL = "30001"
        const val RULE_FAIL = "40001"
        const val CLOCK_FAIL = "50001"

    }

    object BusinessType {
        const val RIDECODE = 1
    }
}
