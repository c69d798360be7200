package com.ixnevel.merchant.feature.team.member_removed

/** Name of the removed member, labels of the devices signed out, and the date the device fee stops. */
data class MemberRemovedView(
    val name: String?,
    val phones: List<String>,
    val feeStopsFrom: String?,
)
