/*
 * Holds one loaded snapshot for the video call screen: its stage, an optional call, offered slots
 * and an optional duration.
 */
package com.ixnevel.merchant.feature.kyc.kyc_video_call

import com.ixnevel.merchant.core.net.gen.KycVideoCall
import com.ixnevel.merchant.core.net.gen.KycVideoCallSlot

data class VideoCallData(
    val stage: CallStage,
    val call: KycVideoCall?,
    val slots: List<KycVideoCallSlot>,
    val durationMinutes: Int?,
)
