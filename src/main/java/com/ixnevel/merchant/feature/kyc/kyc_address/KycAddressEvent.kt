/*
 * Lists every intent the address screen can send to the view model: field edits, picks, a toggle,
 * and payload-free actions for location, continuing, retrying and navigation.
 */
package com.ixnevel.merchant.feature.kyc.kyc_address

/** Input intents for the KYC address step. */
sealed interface KycAddressEvent {
    // ── Address form fields ──────────────────────────────────────────────────
    data class Street(val text: String) : KycAddressEvent
    data class Area(val text: String) : KycAddressEvent
    data class Landmark(val text: String) : KycAddressEvent
    /**
     * Province and City carry an id rather than display text.
     */
    data class Province(val id: String) : KycAddressEvent
    data class City(val id: String) : KycAddressEvent
    /**
     * Carries the new toggle value itself, so the handler sets it rather than flipping its current
     * state.
     */
    data class SameAddress(val on: Boolean) : KycAddressEvent

    // ── Location ─────────────────────────────────────────────────────────────
    data object UseLocation : KycAddressEvent

    // ── Continue ─────────────────────────────────────────────────────────────
    data object Continue : KycAddressEvent

    // ── Failure recovery ──────────────────────────────────────────────────────
    data object Retry : KycAddressEvent

    // ── Navigation ────────────────────────────────────────────────────────────
    data object Back : KycAddressEvent
    data object SignIn : KycAddressEvent
}
