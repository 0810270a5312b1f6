/*
 * Declares suspending risk checks that fetch a pre-validation result and the user's business info.
 */
package com.torderix.metro.ridecode.core.handler

import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult

interface RiskVerifyHandler {
    suspend fun retrieveValidateResult(businessType: Int?): PreValidateResult?
    suspend fun getUserBusinessInfo(): Boolean
}
