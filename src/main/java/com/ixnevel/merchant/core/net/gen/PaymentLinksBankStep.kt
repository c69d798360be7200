package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Bank-timeline step.
 */
@Serializable
data class PaymentLinksBankStep(
    val expectedOn: String? = null,
    val kind: PaymentLinksBankStepKind,
)
