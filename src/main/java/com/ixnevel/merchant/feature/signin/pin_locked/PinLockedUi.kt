/*
 * Immutable values for the pin-locked display; retryAt may be null.
 */
package com.ixnevel.merchant.feature.signin.pin_locked

data class PinLockedUi(
    val maxTries: Int,
    val lockMinutes: Int,
    val retryAt: String?,
    val open: Boolean,
)
