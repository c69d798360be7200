/*
 * Actions the passcode-changed screen reports: go home, sign in, or retry.
 */
package com.ixnevel.merchant.feature.signin.passcode_changed

sealed interface PasscodeChangedEvent {
    data object GoHome : PasscodeChangedEvent
    data object SignIn : PasscodeChangedEvent
    data object Retry  : PasscodeChangedEvent
}
