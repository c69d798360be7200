/*
 * Location permission states, each with the string sent on the wire, serialized through the shared
 * enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TerminalsLocationResultPermission.Serializer::class)
enum class TerminalsLocationResultPermission(val wire: kotlin.String) {
    Granted("granted"),
    Denied("denied"),
    WhileInUseOnly("while_in_use_only"),
    /**
     * Unknown has an empty wire string and is also passed to the serializer.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<TerminalsLocationResultPermission>(
        "TerminalsLocationResultPermission",
        entries,
        { it.wire },
        Unknown,
    )
}
