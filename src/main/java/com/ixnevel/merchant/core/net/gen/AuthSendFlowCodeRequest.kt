/*
 * Serializable request body naming the channel that a flow code is sent through.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthSendFlowCodeRequest(
    val channel: AuthChannel,
)
