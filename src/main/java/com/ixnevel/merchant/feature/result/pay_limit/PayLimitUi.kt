/*
 * Screen state: the limit view wrapped in Loadable.
 */
package com.ixnevel.merchant.feature.result.pay_limit

import com.ixnevel.merchant.ui.screen.Loadable

data class PayLimitUi(val loaded: Loadable<LimitView>)
