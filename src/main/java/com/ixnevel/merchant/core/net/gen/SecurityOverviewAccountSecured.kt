/*
 * Serializable record of an active flag and a case reference; decoding needs both fields.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityOverviewAccountSecured(
    val active: Boolean,
    val caseRef: String,
)
