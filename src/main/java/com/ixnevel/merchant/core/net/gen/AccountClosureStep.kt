package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Outcome of one verification step. */
@Serializable
data class AccountClosureStep(
    val channel: AccountClosureStepChannel,
    val destinationMasked: String,
    val state: AccountClosureStepState,
)
