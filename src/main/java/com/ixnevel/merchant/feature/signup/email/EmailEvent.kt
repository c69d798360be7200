/*
 * User actions from the email screen, passed to EmailViewModel.onEvent; only Changed carries data,
 * and the others are singletons.
 */
package com.ixnevel.merchant.feature.signup.email

sealed interface EmailEvent {
    /** Text typed in the email field. */
    data class Changed(val text: String) : EmailEvent
    data object Send : EmailEvent
    data object UseDifferent : EmailEvent
    data object Back : EmailEvent
    data object LoginInstead : EmailEvent
    data object SignIn : EmailEvent
    data object Retry : EmailEvent
}
