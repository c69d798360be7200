/*
 * Only Failed and Documents carry data, a screen state and a possibly null message; NotConfirmed
 * and AlreadyOpen carry none.
 */
package com.ixnevel.merchant.feature.limits.tier_upgrade

import com.ixnevel.merchant.core.repo.ScreenState

/** Why a tier-upgrade request was not sent. */
sealed interface TierSendProblem {
    data class Failed(val state: ScreenState) : TierSendProblem
    data class Documents(val message: String?) : TierSendProblem
    data object NotConfirmed : TierSendProblem
    data object AlreadyOpen : TierSendProblem
}
