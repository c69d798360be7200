/*
 * Lists notice targets, each mapped to the string used on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AppNoticeTarget.Serializer::class)
enum class AppNoticeTarget(val wire: String) {
    HomeAlert("home_alert"),
    NotificationCenter("notification_center"),
    /**
     * Unknown has an empty wire string and is given to the serializer as its unknown value.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<AppNoticeTarget>(
        name = "AppNoticeTarget",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
