/*
 * Carries the code states for the new and remaining contact, and both are required when decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RecoveryCaseStatusCodes(
    val newContact: RecoveryCodeState,
    val remainingContact: RecoveryCodeState,
)
