package com.ixnevel.merchant.feature.kyc.kyc_intro

/** Sealed event vocabulary for [KycIntroViewModel]. */
sealed interface KycIntroEvent {
    /** Primary CTA tapped. */
    data object Primary : KycIntroEvent

    /** Save & exit tapped. */
    data object SaveExit : KycIntroEvent

    /** Sign in tapped. */
    data object SignIn : KycIntroEvent

    /** Retry tapped. */
    data object Retry : KycIntroEvent

    /** Back arrow tapped. */
    data object Back : KycIntroEvent
}
