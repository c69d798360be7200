/*
 * Pay-declined screen state, holding the payment view and defaulting to Loading until one is set.
 */
package com.ixnevel.merchant.feature.result.pay_declined

import com.ixnevel.merchant.feature.result.pay_success.PaymentView
import com.ixnevel.merchant.ui.screen.Loadable

data class PayDeclinedUi(
    val loaded: Loadable<PaymentView> = Loadable.Loading,
)
