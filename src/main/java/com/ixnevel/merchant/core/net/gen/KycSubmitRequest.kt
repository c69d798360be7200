/*
 * Serializable submit body holding only the required integer applicationVersion.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycSubmitRequest(
    val applicationVersion: Int,
)
