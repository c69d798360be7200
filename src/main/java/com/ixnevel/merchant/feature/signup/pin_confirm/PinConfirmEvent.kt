package com.ixnevel.merchant.feature.signup.pin_confirm

/** User input for the confirm-PIN steps. */
sealed interface PinConfirmEvent {
    /** A digit key was tapped. */
    data class Digit(val key: Char) : PinConfirmEvent

    /** The backspace key was tapped. */
    data object Delete : PinConfirmEvent

    /** Try again. */
    data object Retry : PinConfirmEvent

    /** The back control was tapped. */
    data object Back : PinConfirmEvent

    /** Go to sign-in. */
    data object SignIn : PinConfirmEvent

    /** Start the signup again. */
    data object StartAgain : PinConfirmEvent
}
