/*
 * Serializable final response; both at and text are required.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ComplaintsFinalResponse(
    val at: String,
    val text: String,
)
