/*
 * Closed set of screen actions; only Pick carries data, the chosen AcceptanceMethod, and a when
 * over this sealed type must handle all five.
 */
package com.ixnevel.merchant.feature.accept.pay_method_unavailable

import com.ixnevel.merchant.core.net.gen.AcceptanceMethod

sealed interface PayMethodUnavailableEvent {
    data class Pick(val method: AcceptanceMethod) : PayMethodUnavailableEvent
    data object Retry : PayMethodUnavailableEvent
    data object SignIn : PayMethodUnavailableEvent
    data object Cancel : PayMethodUnavailableEvent
    data object Back : PayMethodUnavailableEvent
}
