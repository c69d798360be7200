/*
 * Lists the statuses a retried CNIC check can report, each tied to a wire string. Serialization
 * goes through WireEnumSerializer, with Unknown as its unknown value.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycCnicRetriedStatus.Serializer::class)
enum class KycCnicRetriedStatus(val wire: String) {
    Checking("checking"),
    NadraUnavailable("nadra_unavailable"),
    Unknown("");

    /**
     * Passes entries, so any constant added above reaches the serializer without extra wiring.
     */
    object Serializer : WireEnumSerializer<KycCnicRetriedStatus>(
        name = "KycCnicRetriedStatus",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
