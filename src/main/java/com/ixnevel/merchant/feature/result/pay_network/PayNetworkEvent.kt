/*
 * The user actions the network-result screen sends to its ViewModel.
 */
package com.ixnevel.merchant.feature.result.pay_network

sealed interface PayNetworkEvent {
    data object CheckNow : PayNetworkEvent
    data object Retry : PayNetworkEvent
    data object SignIn : PayNetworkEvent
}
