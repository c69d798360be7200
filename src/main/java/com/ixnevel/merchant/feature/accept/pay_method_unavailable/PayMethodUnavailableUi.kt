/*
 * Immutable screen state pairing a loadable board with an optional amount, a busy flag, a hold and
 * a failure.
 */
package com.ixnevel.merchant.feature.accept.pay_method_unavailable

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Defaults give a loading, idle state with nothing set; data class copy() derives changed states.
 */
data class PayMethodUnavailableUi(
    val loaded: Loadable<MethodsBoard> = Loadable.Loading,
    val amountMinor: Long? = null,
    val busy: Boolean = false,
    val cancelHold: CancelHold? = null,
    val failure: ScreenState? = null,
)
