/*
 * Lists video-call states, each tied to the wire string that WireEnumSerializer reads and writes
 * for it.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycVideoCallStatus.Serializer::class)
enum class KycVideoCallStatus(val wire: String) {
    Booked("booked"),
    Ready("ready"),
    InCall("in_call"),
    Completed("completed"),
    Missed("missed"),
    Unknown("");
    /**
     * The serializer receives every entry and a way to read each wire string, plus Unknown, whose
     * wire string is empty.
     */
    object Serializer : WireEnumSerializer<KycVideoCallStatus>("KycVideoCallStatus", KycVideoCallStatus.entries, { it.wire }, Unknown)
}
