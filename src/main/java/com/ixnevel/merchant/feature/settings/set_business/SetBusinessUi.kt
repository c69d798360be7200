/*
 * Holds the business profile screen's state: the loaded profile, the two edit buffers and the
 * in-flight flags. It derives from these which fields may be edited and whether Save is allowed.
 */
package com.ixnevel.merchant.feature.settings.set_business

import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfile
import com.ixnevel.merchant.core.net.gen.MerchantField
import com.ixnevel.merchant.feature.settings.settings.StFailure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Screen state.
 *
 * [editable] — which fields the loaded profile lists as editable
 * ([MerchantBusinessProfile.editableFields]).
 *
 * [error] — the screen-level failure, if any.
 */
data class SetBusinessUi(
    val profile: Loadable<MerchantBusinessProfile>,
    val tradingName: String = "",
    val supportLine: String = "",
    val saving: Boolean = false,
    /** True while the FBR connect request is in flight. */
    val connecting: Boolean = false,
    val error: StFailure? = null,
) {
    /**
     * Null unless the profile is Ready, so every check below reads false while the profile is
     * loading or has failed.
     */
    private val businessProfile get() = (profile as? Loadable.Ready)?.value

    /**
     * A field missing from the list, or a null list, counts as not editable.
     */
    fun editable(field: MerchantField): Boolean = businessProfile?.editableFields?.contains(field) == true

    // The edit buffers are compared against the loaded profile; false while it isn't loaded.
    val changed: Boolean get() = businessProfile?.let {
        // For example, an unchanged trading name with an edited support line still gives true.
        tradingName != it.tradingName || supportLine != it.receiptSupportLine
    } == true

    /** Saving needs a change, no save in flight and a non-blank trading name. */
    val canSave: Boolean get() = changed && !saving && tradingName.isNotBlank()
}
