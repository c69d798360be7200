/*
 * Serializable request body that carries only the new passcode string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthChangePasscodeRequest(
    val newPasscode: String,
)
