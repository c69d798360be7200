/*
 * Serializable payload of an AuthChannel and the code string to verify.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthVerifyFlowCodeRequest(
    val channel: AuthChannel,
    val code: String,
)
