/*
 * Pairs a list of video-call slots with one duration in minutes.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable data class KycVideoCallSlots(val durationMinutes: Int, val slots: List<KycVideoCallSlot>)
