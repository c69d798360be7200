/*
 * Serializable per-field error: a code and field name, with optional message.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class FieldError(
    val code: String,
    val field: String,
    val message: String? = null,
)
