/*
 * Serializable error pairing a code with a field; message defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycFieldError(
    val code: String,
    val field: String,
    val message: String? = null,
)
