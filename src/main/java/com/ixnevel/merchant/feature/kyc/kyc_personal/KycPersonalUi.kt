/*
 * Holds the personal-details form entries beside the loaded content, plus saving, error, underage
 * and failure flags, and recomputes whether the user can continue from these on each read.
 */
package com.ixnevel.merchant.feature.kyc.kyc_personal

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class KycPersonalUi(
    val loaded: Loadable<KycPersonalContent>,
    val fullName: String = "",
    val dob: String = "",
    val nationalityId: String? = null,
    val roleId: String? = null,
    val saving: Boolean = false,
    val errors: Map<String, String> = emptyMap(),
    val underageBlocked: Boolean = false,
    val banner: ScreenState? = null,
) {
    /** The date of birth in ISO form, or null when it can't be converted. */
    val dobIso: String? get() = KycPersonalViewModel.dobIso(dob)

    /**
     * A date that fails ISO conversion blocks continuing even when it is not empty.
     */
    val canContinue: Boolean
        get() = loaded is Loadable.Ready && !saving &&
            fullName.isNotBlank() && dobIso != null &&
            nationalityId != null && roleId != null
}
