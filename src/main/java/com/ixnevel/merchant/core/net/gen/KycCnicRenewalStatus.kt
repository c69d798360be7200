/*
 * Renewal states, each paired with the string used for it in JSON.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycCnicRenewalStatus.Serializer::class)
enum class KycCnicRenewalStatus(val wire: String) {
    Checking("checking"), Verified("verified"), Failed("failed"), Unknown("");

    /**
     * Passes the entries, the wire-string selector and Unknown to WireEnumSerializer.
     */
    object Serializer :
        WireEnumSerializer<KycCnicRenewalStatus>("KycCnicRenewalStatus", entries, { it.wire }, Unknown)
}
