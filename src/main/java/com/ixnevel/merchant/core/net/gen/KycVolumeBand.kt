/*
 * Lists volume bands with the exact wire strings used for them in serialized data.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycVolumeBand.Serializer::class)
enum class KycVolumeBand(val wire: String) {
    Under200k("under_200k"),
    /**
     * These wire values begin with digits, which a Kotlin enum name cannot, so only the Kotlin
     * names differ from them.
     */
    V200k1m("200k_1m"),
    V1m5m("1m_5m"),
    Over5m("over_5m"),
    Unknown("");
    object Serializer : WireEnumSerializer<KycVolumeBand>("KycVolumeBand", KycVolumeBand.entries, { it.wire }, Unknown)
}
