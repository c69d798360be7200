/*
 * Immutable state for the payment-method screen; a fresh instance starts in Loading with no busy
 * method, failure or pending write, and both flags false.
 */
package com.ixnevel.merchant.feature.accept.pay_method

import com.ixnevel.merchant.core.net.gen.AcceptanceMethod
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class PayMethodUi(
    val loaded: Loadable<PayMethodContext> = Loadable.Loading,
    val busy: AcceptanceMethod? = null,
    val failure: ScreenState? = null,
    val pending: WriteResult? = null,
    val checking: Boolean = false,
    val configChanged: Boolean = false,
)
