/*
 * Defines the closed set of actions for the CNIC confirmation flow, so a `when` over them can be
 * checked as exhaustive.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_confirm

import com.ixnevel.merchant.ui.navigation.ScreenId

sealed interface CnicConfirmEvent {
    data object Correct : CnicConfirmEvent
    data object Wrong : CnicConfirmEvent

    /** Advance to [screen]. */
    data class Go(val screen: ScreenId) : CnicConfirmEvent
    data object Retry : CnicConfirmEvent
    data object SignIn : CnicConfirmEvent
    data object Back : CnicConfirmEvent
}
