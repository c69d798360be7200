/*
 * State the passcode-changed screen renders; changedAt and alertTo are nullable.
 */
package com.ixnevel.merchant.feature.signin.passcode_changed

data class PasscodeChangedUi(
    val reset: Boolean,
    val changedAt: String?,
    val alertTo: AlertTo?,
)
