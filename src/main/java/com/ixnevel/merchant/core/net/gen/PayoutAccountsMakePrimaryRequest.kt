/*
 * Serializable request body carrying the change token, plus an optional free-text reason that
 * takes null when the field is absent on decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PayoutAccountsMakePrimaryRequest(
    public val changeToken: String,
    /** Optional free-text justification. */
    public val reason: String? = null,
)
