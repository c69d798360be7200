/*
 * Holds the payment-network screen's load state for the view to render.
 */
package com.ixnevel.merchant.feature.result.pay_network

import com.ixnevel.merchant.ui.screen.Loadable

data class PayNetworkUi(val loaded: Loadable<NetworkView>)
