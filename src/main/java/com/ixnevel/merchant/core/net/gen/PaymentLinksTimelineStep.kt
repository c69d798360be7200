/*
 * Serializable timeline step; step and state are required, while at and via default to null when
 * absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksTimelineStep(
    val at: String? = null,
    val state: PaymentLinksTimelineStepState,
    val step: PaymentLinksTimelineStepStep,
    val via: PaymentLinksChannel? = null,
)
