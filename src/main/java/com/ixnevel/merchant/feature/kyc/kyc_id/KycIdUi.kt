package com.ixnevel.merchant.feature.kyc.kyc_id

import com.ixnevel.merchant.core.net.gen.KycIdType
import com.ixnevel.merchant.core.net.gen.KycOptions
import com.ixnevel.merchant.ui.screen.Loadable

/** UI state of the identity-document step. */
data class KycIdUi(
    val options: Loadable<KycOptions>,
    val selected: KycIdType? = null,
    val sample: Boolean = false,
) {
    // Scanning needs a picked type and loaded options.
    val canScan: Boolean get() = selected != null && options is Loadable.Ready
}
