/*
 * Snapshot of the rejected-KYC screen: the server's rejection, whether reapplying is allowed, an
 * in-flight reapply flag and the last reapply failure.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_rejected

import com.ixnevel.merchant.core.net.gen.KycApplicationRejection
import com.ixnevel.merchant.core.net.gen.KycApplicationRejectionOptionsItem
import com.ixnevel.merchant.core.repo.ScreenState

data class KycStRejectedUi(
    val rejection: KycApplicationRejection?,
    /** Reapplying is only offered to the owner role. */
    val canReapply: Boolean,
    val reapplying: Boolean = false,
    val failure: ScreenState? = null,
) {
    /**
     * False when the rejection or its options list is null.
     */
    fun offers(option: KycApplicationRejectionOptionsItem): Boolean =
        rejection?.options?.contains(option) ?: false
}
