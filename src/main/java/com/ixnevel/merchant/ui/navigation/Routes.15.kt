/*
 * Holds the payment flow's navigation destinations as serializable types; each screen tied to a
 * payment takes only its paymentId.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

data object Routes {
    // ───────────────────── Payment flow ─────────────────
    @Serializable data class PayNetwork(val paymentId: String)
    @Serializable data class PayProcessing(val paymentId: String)
    @Serializable data class PayTimeout(val paymentId: String)
    @Serializable data class PaySuccess(val paymentId: String)
    /**
     * Destinations with no arguments are single data object instances.
     */
    @Serializable data object PayMethod
    @Serializable data object PayMethodUnavailable
}
