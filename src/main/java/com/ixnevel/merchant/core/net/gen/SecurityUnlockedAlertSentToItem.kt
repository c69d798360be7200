/*
 * Lists the channels an unlock alert went to, and each entry carries its serialized string form.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityUnlockedAlertSentToItem.Serializer::class)
enum class SecurityUnlockedAlertSentToItem(val wire: String) {
    Mobile("mobile"),
    Email("email"),
    Unknown("");

    /**
     * Builds the serializer from all entries, the wire-string mapping and Unknown.
     */
    object Serializer : WireEnumSerializer<SecurityUnlockedAlertSentToItem>(
        "SecurityUnlockedAlertSentToItem", entries, { it.wire }, Unknown,
    )
}
