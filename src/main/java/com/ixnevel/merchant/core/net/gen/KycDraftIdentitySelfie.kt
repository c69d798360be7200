/*
 * Tracks the selfie step of a KYC draft, including a video-call path, and maps each state to and
 * from its snake_case wire string through the shared enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycDraftIdentitySelfie.Serializer::class)
enum class KycDraftIdentitySelfie(val wire: String) {
    Pending("pending"),
    Passed("passed"),
    /**
     * The wire text is what gets matched, so "video_call_booked" decodes to VideoCallBooked.
     */
    VideoCallBooked("video_call_booked"),
    VideoCallDone("video_call_done"),
    /** Fallback for wire values this client does not recognise. */
    Unknown(""),
    ;
    object Serializer : WireEnumSerializer<KycDraftIdentitySelfie>(
        name = "KycDraftIdentitySelfie",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
