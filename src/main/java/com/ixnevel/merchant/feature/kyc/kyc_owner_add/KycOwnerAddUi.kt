/*
 * Immutable screen state for adding an owner, pairing a loadable threshold with the form and its
 * save and error status.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owner_add

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycOwner
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Only threshold is required; the defaults give a blank, idle form with no errors.
 */
data class KycOwnerAddUi(
    val threshold: Loadable<Int>,
    val form: OwnerForm = OwnerForm(),
    val editing: KycOwner? = null,
    val missing: Set<OwnerField> = emptySet(),
    val rejected: ApiResult.Problem? = null,
    val saving: Boolean = false,
    val failure: ScreenState? = null,
)
