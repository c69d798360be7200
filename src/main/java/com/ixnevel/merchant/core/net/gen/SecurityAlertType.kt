/*
 * Defines the security alert types and their wire strings; Unknown is handed to the
 * WireEnumSerializer as its last argument.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityAlertType.Serializer::class)
enum class SecurityAlertType(val wire: String) {
    NewSignIn("new_sign_in"),
    Unknown("");

    /**
     * Built from every entry, with wire as the key for each one.
     */
    internal object Serializer : WireEnumSerializer<SecurityAlertType>("SecurityAlertType", entries, { it.wire }, Unknown)
}
