/*
 * Defines the security alert states and their wire strings, serialized through a
 * WireEnumSerializer built from all entries, with Unknown passed as its last argument.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityAlertState.Serializer::class)
enum class SecurityAlertState(val wire: String) {
    Open("open"),
    Acknowledged("acknowledged"),
    Secured("secured"),
    Unknown("");

    internal object Serializer : WireEnumSerializer<SecurityAlertState>("SecurityAlertState", entries, { it.wire }, Unknown)
}
