/*
 * Serializable result that carries one HoldsResponseResultHold under the field name hold.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HoldsResponseResult(
    val hold: HoldsResponseResultHold,
)
