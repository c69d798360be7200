/*
 * Holds the video call screen state; a fresh instance starts Loading, with every flag false and
 * every optional field null.
 */
package com.ixnevel.merchant.feature.kyc.kyc_video_call

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class VideoCallUi(
    val loaded: Loadable<VideoCallData> = Loadable.Loading,
    val picked: String? = null,
    val rescheduling: Boolean = false,
    val busy: Boolean = false,
    val slotTaken: Boolean = false,
    val joinUrl: String? = null,
    val failure: ScreenState? = null,
)
