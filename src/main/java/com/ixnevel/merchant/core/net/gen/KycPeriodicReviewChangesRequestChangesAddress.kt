/*
 * Serializable address payload whose area, city, province and street are all required, non-null
 * strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class KycPeriodicReviewChangesRequestChangesAddress(
    val area: String,
    val city: String,
    val province: String,
    val street: String
)
