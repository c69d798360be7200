package com.ixnevel.merchant.feature.kyc.owner_verify_invite

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/** UI state of the owner verify invite screen: the loaded invite (or why there
 *  is none), the owner's consent, whether starting is in progress, and the
 *  failure of the last start attempt. */
data class OwnerVerifyUi(
    val loaded: Loadable<OwnerVerifyData> = Loadable.Loading,
    val consent: Boolean = false,
    val starting: Boolean = false,
    val failure: ScreenState? = null,
)
