/*
 * Wraps one tier upgrade under a tierUpgrade key, which must be present.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LimitsTierUpgradeEnvelope(
    val tierUpgrade: LimitsTierUpgrade,
)
