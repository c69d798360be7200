/*
 * One-shot actions the owner-verify screen reports as sealed values; all are stateless objects
 * except Consent, which carries an agreed flag.
 */
package com.ixnevel.merchant.feature.kyc.owner_verify_invite

/** Owner-verify one-shot events. */
sealed interface OwnerVerifyEvent {
    data object Close : OwnerVerifyEvent

    data object SignIn : OwnerVerifyEvent

    data class Consent(val agreed: Boolean) : OwnerVerifyEvent

    data object Start : OwnerVerifyEvent

    data object Retry : OwnerVerifyEvent

    data object NotMe : OwnerVerifyEvent
}
