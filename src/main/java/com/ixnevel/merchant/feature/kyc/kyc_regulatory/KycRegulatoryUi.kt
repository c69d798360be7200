/*
 * Holds the regulatory KYC screen state: loaded reference data, form entries, and saving and error
 * flags. Getters fall back from the form to the loaded data, so a default shows before the user
 * picks.
 */
package com.ixnevel.merchant.feature.kyc.kyc_regulatory

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class KycRegulatoryUi(
    val data: Loadable<RegulatoryData>,
    val form: RegulatoryForm = RegulatoryForm(),
    val ticksMissing: Boolean = false,
    val message: String? = null,
    val saving: Boolean = false,
    val error: ScreenState? = null,
) {
    /**
     * The user's pick wins; otherwise the first loaded id, or null while not Ready or when the
     * list is empty.
     */
    val fundSource: String? get() = form.fundSource
        ?: (data as? Loadable.Ready<RegulatoryData>)?.value?.fundSources?.firstOrNull()?.id
    val taxResidency: String? get() = form.taxResidency
        ?: (data as? Loadable.Ready<RegulatoryData>)?.value?.taxResidency?.firstOrNull()?.id
    /** True once data is loaded and it lists more than one owner or marks the owners complete. */
    val asksOwnersComplete: Boolean get() = (data as? Loadable.Ready<RegulatoryData>)?.value?.let {
        // One owner and not complete gives false; two owners, or one owner with ownersComplete,
        // gives true.
        !(it.owners.size <= 1 && !it.ownersComplete)
    } ?: false
}
