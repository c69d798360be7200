package com.ixnevel.merchant.feature.settings.close_pending

import com.ixnevel.merchant.core.net.gen.AccountClosureStepChannel
import com.ixnevel.merchant.core.net.gen.AccountClosureStepState

/** Presentation model for one account-closure step. */
data class ClosureStepView(
    val channel: AccountClosureStepChannel,
    /** Masked destination shown for this step. */
    val destinationMasked: String,
    val state: AccountClosureStepState,
)
