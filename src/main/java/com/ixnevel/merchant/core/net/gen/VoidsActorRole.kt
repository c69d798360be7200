/*
 * Maps void actor roles to lowercase wire strings and serializes them through a shared wire-enum
 * serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = VoidsActorRole.Serializer::class)
public enum class VoidsActorRole(public val wire: String) {
    Owner("owner"),
    Manager("manager"),
    Cashier(
        "cashier"),
    Unknown(""),
    ;

    /**
     * Receives all entries, their wire-string mapping and Unknown.
     */
    public object Serializer : WireEnumSerializer<VoidsActorRole>(
        "VoidsActorRole", entries, { it.wire }, Unknown,
    )
}
