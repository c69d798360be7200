/*
 * Serializable action record holding a code string, an ownerOnly flag and a target string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HomeBlockAction(
    val code: String,
    val ownerOnly: Boolean,
    val target: String,
)
