package com.ixnevel.merchant.feature.system.signed_out_remote

/** Actions available on the remote sign-out screen. */
sealed interface SignedOutRemoteEvent {
    /** The "Log in again" button. */
    data object LogInAgain : SignedOutRemoteEvent

    /** The user reports that the sign-out was not theirs. */
    data object NotMe : SignedOutRemoteEvent
}
