/*
 * Holds the whole KYC name-mismatch screen state as one immutable value. The view model replaces
 * it after each load, or copies it while a confirm runs and when it ends.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id_mismatch

import com.ixnevel.merchant.core.net.gen.KycCnicCheck
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable

data class KycIdMismatchUi(
    val check: Loadable<KycCnicCheck>,
    /** Where **See result** continues — derived from the check status
     * when it is not a name mismatch. Null otherwise. */
    val next: ScreenId? = null,
    /** A `cnic/confirm` is in flight. */
    val busy: Boolean = false,
    val failure: ScreenState? = null,
)
