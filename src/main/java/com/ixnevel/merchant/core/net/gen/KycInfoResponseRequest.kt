/*
 * Serializable request body with required file ids and an optional note that defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycInfoResponseRequest(

    val fileIds: List<String>,

    val note: String? = null,
)
