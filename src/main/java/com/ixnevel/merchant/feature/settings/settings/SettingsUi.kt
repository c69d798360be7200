package com.ixnevel.merchant.feature.settings.settings

import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycPeriodicReview
import com.ixnevel.merchant.core.net.gen.LimitsResponse
import com.ixnevel.merchant.core.net.gen.MeResponse
import com.ixnevel.merchant.core.net.gen.PayoutAccountsAccountSummary
import com.ixnevel.merchant.core.net.gen.SecurityOverview
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * Everything the Settings screen shows, gathered in one pass. `me` is
 * required; every other feed is optional and null when it is unavailable.
 */
data class SettingsUi(
  val me: MeResponse,
  val application: KycApplication?,
  val kycReview: KycPeriodicReview?,
  val limits: LimitsResponse?,
  val primaryPayout: PayoutAccountsAccountSummary?,
  val security: SecurityOverview?,
  val devices: Int?,
  val teamCount: Int?,
  /** Rows this role may open. */
  val rows: Set<ScreenId>,
)
