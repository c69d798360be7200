/*
 * Lists the statuses a submitted owner verification can report, each with its wire string, and
 * serializes them through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycOwnerVerificationSubmittedStatus.Serializer::class)
enum class KycOwnerVerificationSubmittedStatus(val wire: String) {
    Checking("checking"),
    Done("done"),
    Unknown("");

    /**
     * Receives the entries, the wire getter and Unknown, whose wire string is empty.
     */
    object Serializer : WireEnumSerializer<KycOwnerVerificationSubmittedStatus>(
        "KycOwnerVerificationSubmittedStatus",
        entries,
        { it.wire },
        Unknown,
    )
}
