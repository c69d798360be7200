/*
 * Immutable state for the possible-duplicate screen; a fresh instance is loading, idle, with no
 * write outcome and no failure.
 */
package com.ixnevel.merchant.feature.accept.pay_duplicate

import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * The earlier attempt once loaded, whether a charge-again or a status check is running, the
 * charge-again write's unsettled outcome, and an action failure.
 */
data class PayDuplicateUi(
    val loaded: Loadable<DuplicatePrevious> = Loadable.Loading,
    val busy: Boolean = false,
    val checking: Boolean = false,
    val result: WriteResult? = null,
    val failure: ScreenState? = null,
)
