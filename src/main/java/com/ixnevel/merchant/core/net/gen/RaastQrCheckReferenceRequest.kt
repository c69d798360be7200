package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Request body carrying the Raast reference to check.
 */
@Serializable
data class RaastQrCheckReferenceRequest(
    val raastReference: String,
)
