package com.ixnevel.merchant.feature.kyc.kyc_cnic_renew

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/** UI model for the renewal screen. */
data class RenewUi(
    val content: Loadable<RenewView> = Loadable.Loading,
    val frontFileId: String? = null,
    val backFileId: String? = null,
    val busy: Boolean = false,
    val failure: ScreenState? = null,
)
