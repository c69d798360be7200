/*
 * Pairs a recovery code step's channel with the contact it targets.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RecoveryCodeStep(
    val channel: RecoveryCodeStepChannel,
    val contact: RecoveryCodeStepContact,
)
