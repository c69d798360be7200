/*
 * Each account status constant carries its lowercase wire string, and the enum is serialized
 * through WireEnumSerializer using that mapping.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MeMerchantAccountStatus.Serializer::class)
enum class MeMerchantAccountStatus(val wire: String) {
    Active("active"),
    Restricted("restricted"),
    Closing("closing"),
    Closed("closed"),
    Terminated("terminated"),
    Unknown(""),
    ;

    /**
     * Gets every entry, the wire lookup and Unknown as its last argument.
     */
    object Serializer : WireEnumSerializer<MeMerchantAccountStatus>(
        "MeMerchantAccountStatus",
        entries,
        { it.wire },
        Unknown,
    )
}
