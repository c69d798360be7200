/*
 * Lists the features a maintenance record can mark as paused or unaffected, each bound to a
 * snake_case wire string. The nested serializer is given that string mapping.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AppMaintenanceFeature.Serializer::class)
enum class AppMaintenanceFeature(val wire: String) {
    Tap("tap"),
    RaastQr("raast_qr"),
    StaticQr("static_qr"),
    PaymentLink("payment_link"),
    Settlements("settlements"),
    SupportChat("support_chat"),
    // Sentinel handed to the serializer as the fallback value.
    Unknown("");

    /**
     * It receives `entries`, so any constant added above reaches the serializer without further
     * changes here.
     */
    object Serializer : WireEnumSerializer<AppMaintenanceFeature>(
        "AppMaintenanceFeature", entries, { it.wire }, Unknown)
}
