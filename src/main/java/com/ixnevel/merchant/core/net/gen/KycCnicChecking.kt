package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * A submitted CNIC check: its id and raw wire [status].
 */
@Serializable
public data class KycCnicChecking(
    val checkId: String,
    val status: String,
)
