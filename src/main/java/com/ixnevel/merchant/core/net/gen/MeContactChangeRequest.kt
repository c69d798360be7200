/*
 * Serializable request body naming a contact channel and the new value proposed for it.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MeContactChangeRequest(
    val channel: MeContactChangeRequestChannel,
    val newValue: String,
)
