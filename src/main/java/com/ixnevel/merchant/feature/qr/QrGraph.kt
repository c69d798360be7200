/*
 * Registers the six QR destinations (show, display, static, payment unconfirmed, static received,
 * display paid) in one navigation graph. Every screen gets the same AppNavigator, so all of them
 * navigate through one shared object. Call qrGraph inside a NavGraphBuilder to add these routes.
 */
package com.ixnevel.merchant.feature.qr

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.qr.qr_display.qrDisplayDestination
import com.ixnevel.merchant.feature.qr.qr_display_paid.qrDisplayPaidDestination
import com.ixnevel.merchant.feature.qr.qr_payment_unconfirmed.qrPaymentUnconfirmedDestination
import com.ixnevel.merchant.feature.qr.qr_show.qrShowDestination
import com.ixnevel.merchant.feature.qr.qr_static.qrStaticDestination
import com.ixnevel.merchant.feature.qr.qr_static_received.qrStaticReceivedDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/** The QR route family — QR Show, QR Display, QR Static, and the QR-charge result. */
fun NavGraphBuilder.qrGraph(nav: AppNavigator) {
    qrShowDestination(nav)
    qrDisplayDestination(nav)
    qrStaticDestination(nav)
    qrPaymentUnconfirmedDestination(nav)
    qrStaticReceivedDestination(nav)
    qrDisplayPaidDestination(nav)
}
