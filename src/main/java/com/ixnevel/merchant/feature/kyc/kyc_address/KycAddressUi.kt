package com.ixnevel.merchant.feature.kyc.kyc_address

import com.ixnevel.merchant.core.net.gen.KycCityOption
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/** Addresses screen UI state. */
data class KycAddressUi(
    val options: Loadable<AddressOptions>,
    val form: AddressForm = AddressForm(),
    val errors: Map<AddressField, String?> = emptyMap(),
    val message: String? = null,
    val saving: Boolean = false,
    val screenError: ScreenState? = null,
) {
    /** Cities cascade from the selected province. */
    val cities: List<KycCityOption>
        get() = (options as? Loadable.Ready)?.value?.cities?.filter { it.provinceId == form.provinceId }
            ?: emptyList()
}
