/*
 * Turns the target names the home summary and notifications carry into the screens they open.
 * Most names are wireframe ids; "kyc_status" names whichever KYC status screen fits the
 * application's status.
 */
package com.ixnevel.merchant.feature.home.home

import com.ixnevel.merchant.core.net.gen.KycApplicationStatus
import com.ixnevel.merchant.feature.kyc.kyc_review.toScreen
import com.ixnevel.merchant.ui.navigation.ScreenId

/** Where a home or notification target leads. */
object HomeTargets {
    /** The KYC status screen for [status]; no known status reads as an application not sent yet. */
    fun kycStatusScreen(status: KycApplicationStatus?): ScreenId =
        (status ?: KycApplicationStatus.None).toScreen()

    /** The screen [target] names, or null when it names none this app knows. */
    fun of(target: String?, kycStatus: KycApplicationStatus? = null): ScreenId? = when (target) {
        null -> null
        "kyc_status" -> kycStatusScreen(kycStatus)
        else -> ScreenId.of(target)
    }
}
