/*
 * Serializable request body reporting whether CNIC details were accepted, plus a name source
 * string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycCnicConfirmRequest(
    val accepted: Boolean,
    val nameSource: String,
)
