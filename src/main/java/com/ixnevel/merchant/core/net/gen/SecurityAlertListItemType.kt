/*
 * Kinds of security alert, each paired with its serialized wire string and encoded through
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(SecurityAlertListItemType.Serializer::class)
enum class SecurityAlertListItemType(val wire: String) {
    NewSignIn("new_sign_in"),
    /**
     * Unknown's empty wire string is the only one that differs from new_sign_in, and it is also
     * passed to the serializer.
     */
    Unknown("");

    internal object Serializer : WireEnumSerializer<SecurityAlertListItemType>(
        "SecurityAlertListItemType",
        entries,
        { it.wire },
        Unknown
    )
}
