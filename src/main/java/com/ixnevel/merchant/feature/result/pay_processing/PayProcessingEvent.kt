/*
 * User actions the processing screen sends to the ViewModel's onEvent handler.
 */
package com.ixnevel.merchant.feature.result.pay_processing

sealed interface PayProcessingEvent {
    data object CheckStatus : PayProcessingEvent
    data object Retry : PayProcessingEvent
    data object SignIn : PayProcessingEvent
}
