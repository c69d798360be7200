/*
 * Role enum whose values travel as their wire strings through a shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RefundsActorRole.Serializer::class)
enum class RefundsActorRole(val wire: String) {
    Owner("owner"),
    Manager("manager"),
    /**
     * Empty wire string; this entry is also the serializer's last argument.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<RefundsActorRole>(
        "RefundsActorRole",
        RefundsActorRole.entries,
        { it.wire },
        RefundsActorRole.Unknown,
    )
}
