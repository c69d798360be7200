/*
 * Holds the pay-timeout screen state, which is only the loadable payment facts.
 */
package com.ixnevel.merchant.feature.result.pay_timeout

import com.ixnevel.merchant.feature.result.result_kit.PaymentFacts
import com.ixnevel.merchant.ui.screen.Loadable

data class PayTimeoutUi(val loaded: Loadable<PaymentFacts>)
