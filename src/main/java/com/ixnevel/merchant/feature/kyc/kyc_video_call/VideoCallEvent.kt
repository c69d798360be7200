/*
 * Defines the closed set of actions the video call screen can report, so a `when` over them can be
 * exhaustive.
 */
package com.ixnevel.merchant.feature.kyc.kyc_video_call

sealed interface VideoCallEvent {
    data object Book : VideoCallEvent
    /**
     * Only Pick carries a value: the chosen slot's id.
     */
    data class Pick(val slotId: String) : VideoCallEvent
    data object ChangeTime : VideoCallEvent
    data object Join : VideoCallEvent
    data object JoinOpened : VideoCallEvent
    data object Retry : VideoCallEvent
    data object Back : VideoCallEvent
    data object Home : VideoCallEvent
    data object SignIn : VideoCallEvent
}
