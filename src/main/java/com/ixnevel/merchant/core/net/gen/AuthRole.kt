/*
 * Auth roles serialized through WireEnumSerializer by their lowercase wire strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthRole.Serializer::class)
enum class AuthRole(val wire: String) {
    Owner("owner"),
    Manager("manager"),
    Cashier("cashier"),
    Unknown("");

    /**
     * Unknown, whose wire string is empty, is passed as the serializer's last argument.
     */
    object Serializer : WireEnumSerializer<AuthRole>(
        "AuthRole", entries, { it.wire }, Unknown,
    )
}
