/*
 * Immutable state for the business-type screen, replaced by copy on every change.
 */
package com.ixnevel.merchant.feature.kyc.kyc_type

import com.ixnevel.merchant.core.net.gen.KycBusinessType
import com.ixnevel.merchant.core.net.gen.KycOptions
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class KycTypeUi(
    val options: Loadable<KycOptions>,
    val selected: KycBusinessType? = null,
    val saving: Boolean = false,
    val message: String? = null,
    val failure: ScreenState? = null,
) {
    /**
     * False while options are loading or failed, when nothing is picked, or while a save is
     * running.
     */
    val canContinue: Boolean get() = selected != null && !saving && options is Loadable.Ready
}
