/*
 * User actions sent from the KYC business-type screen to the view model; only Pick carries data,
 * the chosen business type.
 */
package com.ixnevel.merchant.feature.kyc.kyc_type

import com.ixnevel.merchant.core.net.gen.KycBusinessType

sealed interface KycTypeEvent {
    data class Pick(val type: KycBusinessType) : KycTypeEvent

    data object Continue : KycTypeEvent

    data object SaveExit : KycTypeEvent

    data object Back : KycTypeEvent

    data object Retry : KycTypeEvent

    data object SignIn : KycTypeEvent
}
