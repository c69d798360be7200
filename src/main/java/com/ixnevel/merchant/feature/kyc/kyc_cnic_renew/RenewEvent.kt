/*
 * Lists the actions the renewal screen can raise: only Picture carries data, a captured image,
 * while every other event is an argument-free singleton.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_renew

import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.CapturedPicture

sealed interface RenewEvent {
    data class Picture(val picture: CapturedPicture) : RenewEvent
    data object SendToNadra : RenewEvent
    data object Retry : RenewEvent
    data object ScanAgain : RenewEvent
    data object SignIn : RenewEvent
    data object Back : RenewEvent
    data object Home : RenewEvent
    data object Help : RenewEvent
}
