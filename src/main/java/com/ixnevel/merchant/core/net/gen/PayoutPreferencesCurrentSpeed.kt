/*
 * Kotlinx-serializable value holding the current speed's mdrBps, tier id and title.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferencesCurrentSpeed(
    val mdrBps: Int,
    val tierId: PayoutPreferencesTierId,
    val title: String,
)
