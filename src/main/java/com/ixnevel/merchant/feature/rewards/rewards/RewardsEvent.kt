/*
 * Lists the events the rewards screen sends to its ViewModel through onEvent.
 */
package com.ixnevel.merchant.feature.rewards.rewards

sealed interface RewardsEvent {
    data object Back : RewardsEvent
    data object Retry : RewardsEvent
    data object SignIn : RewardsEvent
}
