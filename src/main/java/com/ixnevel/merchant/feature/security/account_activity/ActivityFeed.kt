package com.ixnevel.merchant.feature.security.account_activity

import com.ixnevel.merchant.core.net.gen.SecurityActivityItem
import com.ixnevel.merchant.core.net.gen.SecurityAlertListItem
import com.ixnevel.merchant.core.repo.PagerState

/**
 * What the API returns across endpoints: the paged activity feed, the unacknowledged alerts,
 * and "today" as the Karachi day.
 */
data class ActivityFeed(
    val rows: PagerState<SecurityActivityItem>,
    val alerts: List<SecurityAlertListItem>,
    val today: String?,
)
