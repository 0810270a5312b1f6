/*
 * Classifies a module group as a banner when its appAssociate is 5, or as a top banner when it
 * also has a "top" remark, and can run one of two callbacks on the outcome.
 */
package com.torderix.metro.ridecode.ui.utils

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.extensions.isNotNullOrEmpty

fun ModuleGroupV3.isTopBanner(index: Int, block: ((ModuleGroupV3) -> Unit), blockFail: ((ModuleGroupV3) -> Unit)) {
    // && binds before ||, so a group at index 3 with a "top" remark still passes, while index 0
    // needs only appAssociate 5.
    if (index == 0 && isBanner() || isTopBanner()) {
        block(this)
    } else {
        blockFail(this)
    }
}

fun ModuleGroupV3.isTopBanner(index: Int): Boolean {
    return index == 0 && isBanner() || isTopBanner()
}

fun ModuleGroupV3.isTopBanner(): Boolean {
    return remark.isNotNullOrEmpty() && remark.contains("top") && appAssociate == 5
}

fun ModuleGroupV3.isBanner(): Boolean {
    return appAssociate == 5
}
