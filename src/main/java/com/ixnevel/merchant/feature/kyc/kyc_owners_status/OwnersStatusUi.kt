package com.ixnevel.merchant.feature.kyc.kyc_owners_status

import com.ixnevel.merchant.core.net.gen.KycOwnerPage
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * UI state of the owners status screen.
 *
 * @param loaded the owner page
 * @param sentToMasked the masked destination of the last resend
 * @param resending the id of the resend in flight
 * @param failure a failure to show, if any
 */
data class OwnersStatusUi(
    val loaded: Loadable<KycOwnerPage> = Loadable.Loading,
    val sentToMasked: String? = null,
    val resending: String? = null,
    val failure: ScreenState? = null,
)
