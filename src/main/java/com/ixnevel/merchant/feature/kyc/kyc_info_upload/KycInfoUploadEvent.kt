/*
 * Actions the upload screen passes to the view model's onEvent. Note carries typed text and Picked
 * carries a chosen file; the rest carry no data.
 */
package com.ixnevel.merchant.feature.kyc.kyc_info_upload

import com.ixnevel.merchant.feature.kyc.file_picker.PickedFile

sealed interface KycInfoUploadEvent {
    data object Back : KycInfoUploadEvent
    data object SignIn : KycInfoUploadEvent
    data object Retry : KycInfoUploadEvent
    data object Send : KycInfoUploadEvent
    data class Note(val text: String) : KycInfoUploadEvent
    data class Picked(val file: PickedFile) : KycInfoUploadEvent
}
