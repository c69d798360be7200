/*
 * Actions and lifecycle signals the screen sends to its view model, each a data object with no
 * payload.
 */
package com.ixnevel.merchant.feature.limits.tier_upgrade

sealed interface TierUpgradeEvent {
    data object AddFile : TierUpgradeEvent
    data object Back : TierUpgradeEvent
    data object BackToLimits : TierUpgradeEvent
    data object Send : TierUpgradeEvent
    data object Retry : TierUpgradeEvent
    data object SignIn : TierUpgradeEvent
    /** Sent when the screen resumes. */
    data object Resumed : TierUpgradeEvent
}
