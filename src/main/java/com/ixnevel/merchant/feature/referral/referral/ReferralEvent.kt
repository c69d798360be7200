/*
 * A closed set of user actions the Referrals screen sends to its viewmodel, which handles each one
 * in an exhaustive when.
 */
package com.ixnevel.merchant.feature.referral.referral

/** Intents from the Referrals screen UI. Navigation side-effects are
 *  delivered through the viewmodel's `effects` (consumed by
 *  [com.ixnevel.merchant.ui.screen.NavEffects]). */
sealed interface ReferralEvent {
    data object Back : ReferralEvent
    data object Retry : ReferralEvent
    data object SignIn : ReferralEvent
}
