/*
 * Lists the user actions the KycId screen sends to its view model; only Pick carries data, the
 * chosen document type.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id

import com.ixnevel.merchant.core.net.gen.KycIdType

sealed interface KycIdEvent {
    data class Pick(val type: KycIdType) : KycIdEvent
    data object Scan : KycIdEvent
    data object Retry : KycIdEvent
    data object CameraProblem : KycIdEvent
    data object SignIn : KycIdEvent
    data object SaveExit : KycIdEvent
    data object Back : KycIdEvent
}
