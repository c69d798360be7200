/*
 * User actions the method screen sends to the view model's onEvent; only Pick carries data, the
 * chosen method.
 */
package com.ixnevel.merchant.feature.accept.pay_method

import com.ixnevel.merchant.core.net.gen.AcceptanceMethod

sealed interface PayMethodEvent {
    data class Pick(val method: AcceptanceMethod) : PayMethodEvent
    data object SeeLinks : PayMethodEvent
    data object CheckStatus : PayMethodEvent
    data object SignIn : PayMethodEvent
    data object NewPayment : PayMethodEvent
    data object Retry : PayMethodEvent
    data object Back : PayMethodEvent
}
