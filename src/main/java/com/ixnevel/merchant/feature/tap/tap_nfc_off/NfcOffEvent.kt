/*
 * Six stateless user actions, as singletons, so a when over them can be exhaustive.
 */
package com.ixnevel.merchant.feature.tap.tap_nfc_off

sealed interface NfcOffEvent {
    data object Retry : NfcOffEvent
    data object OpenSettings : NfcOffEvent
    data object CheckPhone : NfcOffEvent
    data object UseQr : NfcOffEvent
    data object SignIn : NfcOffEvent
    data object Back : NfcOffEvent
}
