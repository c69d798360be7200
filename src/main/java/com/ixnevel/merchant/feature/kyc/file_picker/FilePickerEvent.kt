/*
 * Defines the file picker's events: a picked file, retry, sign-in and back.
 */
package com.ixnevel.merchant.feature.kyc.file_picker

sealed interface FilePickerEvent {
    data class Picked(val file: PickedFile) : FilePickerEvent
    data object Retry : FilePickerEvent
    data object SignIn : FilePickerEvent
    data object Back : FilePickerEvent
}
