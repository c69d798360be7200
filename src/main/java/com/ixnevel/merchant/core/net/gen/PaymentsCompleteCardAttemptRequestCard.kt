/*
 * Serializable card payload that pairs a PaymentsCardScheme value with the last4 and tokenRef
 * strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PaymentsCompleteCardAttemptRequestCard(
    val last4: String,
    val scheme: PaymentsCardScheme,
    val tokenRef: String,
)
