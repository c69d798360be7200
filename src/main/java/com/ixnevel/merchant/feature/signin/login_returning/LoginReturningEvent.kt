/*
 * The closed set of inputs the screen sends to its view model: keypad digits and delete, plus
 * retry, account, fingerprint, forgot and hosted actions.
 */
package com.ixnevel.merchant.feature.signin.login_returning

sealed interface LoginReturningEvent {
    data class Digit(val key: Char) : LoginReturningEvent
    data object Delete : LoginReturningEvent
    data object Retry : LoginReturningEvent
    data object SwitchAccount : LoginReturningEvent
    data object Fingerprint : LoginReturningEvent
    data object Forgot : LoginReturningEvent
    data class Hosted(val action: String) : LoginReturningEvent
}
