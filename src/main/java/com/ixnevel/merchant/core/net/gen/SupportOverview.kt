/*
 * Support summary for kotlinx.serialization: the chat, email and voice parts are required, while
 * the complaint count and recent issue default to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportOverview(
    val chat: SupportOverviewChat,
    val email: SupportOverviewEmail,
    val openComplaints: Int? = null,
    val recentIssue: SupportOverviewRecentIssue? = null,
    val voice: SupportOverviewVoice,
)
