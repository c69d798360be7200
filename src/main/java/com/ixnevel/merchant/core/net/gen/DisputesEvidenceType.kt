/*
 * Pairs each evidence kind with the string used for it on the wire, and hands the entries, the
 * wire lookup and a fallback entry to WireEnumSerializer for encoding and decoding.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/// Open: unknown decodes to Unknown.
@Serializable(with = DisputesEvidenceType.Serializer::class)
enum class DisputesEvidenceType(val wire: String) {
    Delivery("delivery"),
    Invoice("invoice"),
    Chat("chat"),
    Photo("photo"),
    Receipt("receipt"),
    Cctv("cctv"),
    Two("two"),
    Stock("stock"),
    OnlineLogin("online_login"),
    IpLog("ip_log"),
    /**
     * Unknown is the entry passed to the serializer as its fallback, so any wire value not listed
     * above still decodes.
     */
    Unknown("");

    object Serializer :
        WireEnumSerializer<DisputesEvidenceType>("DisputesEvidenceType", DisputesEvidenceType.entries, { it.wire }, Unknown)
}
