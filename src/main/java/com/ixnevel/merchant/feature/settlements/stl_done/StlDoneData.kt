/*
 * Bundles an early release with its optional payout row and payout detail, and derives one screen
 * phase from them. The payout status falls back from the resolved status, to the payout row mapped
 * into PayoutsStatus, to the detail's status, so a non-null resolved value overrides the other
 * two. The phase looks at the release state first and consults the payout status only once the
 * release is past approval.
 */
package com.ixnevel.merchant.feature.settlements.stl_done

import com.ixnevel.merchant.core.net.gen.EarlyRelease
import com.ixnevel.merchant.core.net.gen.EarlyReleasePayout
import com.ixnevel.merchant.core.net.gen.EarlyReleasePayoutStatus
import com.ixnevel.merchant.core.net.gen.EarlyReleaseState
import com.ixnevel.merchant.core.net.gen.PayoutsDetail
import com.ixnevel.merchant.core.net.gen.PayoutsStatus

/**
 * Everything the screen renders: the release, its payout row, the payout detail, and an optionally
 * resolved payout status that overrides the other two.
 */
data class StlDoneData(
    val release: EarlyRelease,
    val payout: EarlyReleasePayout?,
    val detail: PayoutsDetail?,
    val resolved: PayoutsStatus? = null,
) {
    /**
     * The release's own payout id wins; this is null only when both the release id and the payout
     * row's id are null.
     */
    val payoutId: String? get() = release.payoutId ?: payout?.payoutId

    /** The payout's status: the resolved one first, then the payout row, then the detail. */
    private val payoutStatus: PayoutsStatus?
        get() = resolved
            ?: payout?.status?.let {
                // Both unknown forms of the row status collapse to PayoutsStatus.UnknownValue, so
                // the CHECKING branch below catches them.
                when (it) {
                    EarlyReleasePayoutStatus.Processing -> PayoutsStatus.Processing
                    EarlyReleasePayoutStatus.Sent -> PayoutsStatus.Sent
                    EarlyReleasePayoutStatus.Completed -> PayoutsStatus.Completed
                    EarlyReleasePayoutStatus.Returned -> PayoutsStatus.Returned
                    EarlyReleasePayoutStatus.UnknownValue,
                    EarlyReleasePayoutStatus.Unknown -> PayoutsStatus.UnknownValue
                }
            }
            ?: detail?.status

    /** The screen phase, derived from the release state and the payout status. */
    val phase: StlDonePhase
        get() = when {
            // Declined beats any payout status, so a declined release whose payout reads Completed
            // still shows DECLINED.
            release.state == EarlyReleaseState.Declined -> StlDonePhase.DECLINED
            release.state == EarlyReleaseState.PendingApproval ||
                release.state == EarlyReleaseState.Requested -> StlDonePhase.WAITING_APPROVAL
            else -> when {
                // Returned is tested before Completed and the Paid fallback, so a Paid release
                // with a Returned payout shows RETURNED, not COMPLETED.
                payoutStatus == PayoutsStatus.Returned -> StlDonePhase.RETURNED
                payoutStatus == PayoutsStatus.Completed -> StlDonePhase.COMPLETED
                // `paid` with no payout status counts as completed.
                release.state == EarlyReleaseState.Paid && payoutStatus == null -> StlDonePhase.COMPLETED
                // Unknown release or payout meaning shows CHECKING instead of guessing "on its way".
                release.state == EarlyReleaseState.UnknownValue ||
                    release.state == EarlyReleaseState.Unknown ||
                    payoutStatus == PayoutsStatus.UnknownValue ||
                    payoutStatus == PayoutsStatus.Unknown -> StlDonePhase.CHECKING
                else -> StlDonePhase.ON_ITS_WAY
            }
        }
}
