package com.ixnevel.merchant.feature.refunds.refund_confirm

import com.ixnevel.merchant.ui.screen.Loadable

/** UI state. `Ready(null)` ⇒ no pending refund draft. */
data class RefundConfirmUi(
    val loaded: Loadable<RefundConfirmView?>,
)
