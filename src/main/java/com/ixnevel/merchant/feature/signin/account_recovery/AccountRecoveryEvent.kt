/*
 * Defines the user actions that the account recovery screen can send. The single-shot actions are
 * objects, and picking a channel, capturing a photo and typing a contact carry values.
 */
package com.ixnevel.merchant.feature.signin.account_recovery

import com.ixnevel.merchant.core.net.gen.RecoveryLostChannel

sealed interface AccountRecoveryEvent {
    data object Welcome : AccountRecoveryEvent

    data object Retry : AccountRecoveryEvent

    data object Back : AccountRecoveryEvent

    /** Pick which channel they lost. */
    data class Pick(val lost: RecoveryLostChannel) : AccountRecoveryEvent

    data object Scan : AccountRecoveryEvent

    data object Continue : AccountRecoveryEvent
    /**
     * Photo is a plain class, so it uses reference equality and two events that hold the same
     * bytes never compare equal.
     */
    class Photo(val bytes: ByteArray) : AccountRecoveryEvent
    data class Contact(val text: String) : AccountRecoveryEvent
    data object SignIn : AccountRecoveryEvent
}
