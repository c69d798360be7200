/*
 * Immutable state for a limit request form, covering the loaded context, chosen limit type and
 * reason, entered amount, details, attached files and send status, plus a derived flag that
 * decides whether submission is allowed.
 */
package com.ixnevel.merchant.feature.limits.limit_request

import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestReason
import com.ixnevel.merchant.core.net.gen.LimitsLimitType
import com.ixnevel.merchant.feature.limits.limits.AttachedFile
import com.ixnevel.merchant.ui.screen.Loadable

data class LimitRequestUi(
    val loaded: Loadable<LimitRequestContext>,
    val type: LimitsLimitType = LimitsLimitType.MonthlyProcessing,
    val amountText: String = "",
    val amountMinor: Long = 0,
    val reason: LimitsLimitRequestReason = LimitsLimitRequestReason.SeasonalPeak,
    val details: String = "",
    val files: List<AttachedFile> = emptyList(),
    val busy: Boolean = false,
    val problem: SendProblem? = null,
) {
    /**
     * True only once the context is Ready, the amount is above zero and nothing is in flight, so
     * the default amountMinor of 0 keeps it false.
     */
    val canSubmit: Boolean get() = loaded is Loadable.Ready && amountMinor > 0 && !busy
}
