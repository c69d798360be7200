/*
 * Defines the closed set of inputs the close-account flow handles; only inputs that carry data
 * have payloads.
 */
package com.ixnevel.merchant.feature.settings.set_close_account

import com.ixnevel.merchant.core.net.gen.AccountClosureReason

/** Every user intent the close-account flow can raise. */
sealed interface SetCloseAccountEvent {
    /**
     * Holds one entered character as a Char; nothing here limits it to numerals.
     */
    data class Digit(val digit: Char) : SetCloseAccountEvent
    data class Reason(val reason: AccountClosureReason) : SetCloseAccountEvent
    data object Continue : SetCloseAccountEvent
    data object Keep : SetCloseAccountEvent
    data object Talk : SetCloseAccountEvent
    data object SignIn : SetCloseAccountEvent
    data object Retry : SetCloseAccountEvent
    data object SeeDispute : SetCloseAccountEvent
    data object Delete : SetCloseAccountEvent
    data object CancelPasscode : SetCloseAccountEvent
    data object Back : SetCloseAccountEvent
}
