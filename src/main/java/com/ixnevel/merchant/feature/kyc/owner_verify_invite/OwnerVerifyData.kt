/*
 * Pairs a possibly null owner verification with an optional no-invite reason, and derives the
 * screen's stage from the verification status alone.
 */
package com.ixnevel.merchant.feature.kyc.owner_verify_invite

import com.ixnevel.merchant.core.net.gen.KycOwnerVerification
import com.ixnevel.merchant.core.net.gen.KycOwnerVerificationStatus

/**
 * stage is recomputed on every read and ignores noInvite.
 */
data class OwnerVerifyData(val verification: KycOwnerVerification?, val noInvite: OwnerNoInvite? = null) {
    /** [OwnerStage.Invite] unless the verification is checking or done. */
    val stage: OwnerStage
        get() = when (verification?.status) {
            KycOwnerVerificationStatus.Checking -> OwnerStage.Checking
            KycOwnerVerificationStatus.Done -> OwnerStage.Done
            else -> OwnerStage.Invite
        }
}
