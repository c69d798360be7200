/*
 * Holds the cashier's name, nested inside the current shift's serialized data.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ShiftsCurrentCashier(
    val name: String,
)
