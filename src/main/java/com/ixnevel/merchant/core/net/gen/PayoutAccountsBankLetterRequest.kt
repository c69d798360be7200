/*
 * Request body with a file id and an optional, null-by-default reason.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutAccountsBankLetterRequest(
    val fileId: String,
    val reason: String? = null,
)
