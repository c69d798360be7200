/*
 * Sealed set of user intents for the CNIC-in-use screen; every case except Lost is a singleton
 * with no payload.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_in_use

import com.ixnevel.merchant.core.net.gen.RecoveryLostChannel

/** User intents on the CNIC-in-use screen. */
sealed interface CnicInUseEvent {
    data object Report : CnicInUseEvent

    data object Retry : CnicInUseEvent

    /** Opens the lost-something chooser. */
    data object LostSomething : CnicInUseEvent

    /**
     * Names which recovery channel the intent concerns.
     */
    data class Lost(val channel: RecoveryLostChannel) : CnicInUseEvent

    data object LogIn : CnicInUseEvent

    data object SignIn : CnicInUseEvent

    data object Back : CnicInUseEvent
}
