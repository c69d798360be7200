package com.ixnevel.merchant.feature.kyc.kyc_owners_status

/** User actions the owners status screen relays back to the host. */
sealed interface OwnersStatusEvent {
    /** Retry loading the owner list. */
    data object Retry : OwnersStatusEvent

    /** Resend the invitation to a specific owner. */
    data class Resend(val ownerId: String) : OwnersStatusEvent

    /** Open the owners entry so an owner can be added. */
    data object AddOwner : OwnersStatusEvent

    /** Go back to the owners entry so the merchant can fix a mistyped contact. */
    data object FixNumber : OwnersStatusEvent

    /** Return to sign-in. */
    data object SignIn : OwnersStatusEvent

    /** Back navigation. */
    data object Back : OwnersStatusEvent
}
