/*
 * User actions from the PEP details screen: the text and id events carry input, and the objects
 * trigger save, back, retry or sign-in again.
 */
package com.ixnevel.merchant.feature.kyc.kyc_pep_yes

sealed interface PepYesEvent {
    data class Name(val text: String) : PepYesEvent
    data class Position(val text: String) : PepYesEvent
    data class Wealth(val id: String) : PepYesEvent
    data object Save : PepYesEvent
    data object Back : PepYesEvent
    data object Retry : PepYesEvent
    data object SignIn : PepYesEvent
}
