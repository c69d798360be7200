/*
 * Serializable wrapper that nests one PayoutPreferencesSpeedChange under the speedChange key.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferencesSpeedChangeCreated(
    val speedChange: PayoutPreferencesSpeedChange
)
