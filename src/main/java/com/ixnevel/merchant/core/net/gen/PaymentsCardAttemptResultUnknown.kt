/*
 * Serializable payload in which pollAfterS and reversalDeadline are both required, having no
 * defaults.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PaymentsCardAttemptResultUnknown(
    public val pollAfterS: Int,
    public val reversalDeadline: String,
)
