/*
 * Lists the user actions that the payment success screen sends to its view model's onEvent. Only
 * SendReceipt carries data, the chosen receipt channel, and the rest are stateless singletons.
 */
package com.ixnevel.merchant.feature.result.pay_success

import com.ixnevel.merchant.core.net.gen.ReceiptsChannel

sealed interface PaySuccessEvent {
    data class SendReceipt(val channel: ReceiptsChannel) : PaySuccessEvent
    data object ViewReceipt : PaySuccessEvent
    data object SendOne : PaySuccessEvent
    data object NoReceipt : PaySuccessEvent
    data object ViewTransaction : PaySuccessEvent
    data object NewPayment : PaySuccessEvent
    data object Home : PaySuccessEvent
    data object SignIn : PaySuccessEvent
    data object Retry : PaySuccessEvent
    data object CheckStatus : PaySuccessEvent
}
