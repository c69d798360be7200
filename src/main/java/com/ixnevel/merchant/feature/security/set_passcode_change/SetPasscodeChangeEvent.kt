/*
 * Because the interface is sealed, a when expression can match these five event types exhaustively
 * without an else branch.
 */
package com.ixnevel.merchant.feature.security.set_passcode_change

/**
 * Events sent from the Set / Change Passcode screen to its view model.
 */
public sealed interface SetPasscodeChangeEvent {
    /**
     * Each Digit event carries exactly one Char.
     */
    public data class Digit(val digit: Char) : SetPasscodeChangeEvent
    public data object Delete : SetPasscodeChangeEvent
    public data object Retry : SetPasscodeChangeEvent
    public data object SignIn : SetPasscodeChangeEvent
    public data object Back : SetPasscodeChangeEvent
}
