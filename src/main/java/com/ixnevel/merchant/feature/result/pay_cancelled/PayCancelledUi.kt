package com.ixnevel.merchant.feature.result.pay_cancelled

import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Screen state: the shared [Loadable] lifecycle wrapping a [CancelView].
 */
data class PayCancelledUi(
    val loaded: Loadable<CancelView>,
)
