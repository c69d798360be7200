/*
 * The screen's six actions are stateless singletons in a sealed interface, so a when over them can
 * be exhaustive, and each has built-in equality and a readable toString.
 */
package com.ixnevel.merchant.feature.tap.tap_attest_fail

/** User actions for the attestation-failed screen. */
public sealed interface TapAttestFailEvent {
    public data object Retry : TapAttestFailEvent

    public data object Recheck : TapAttestFailEvent

    public data object UseQr : TapAttestFailEvent

    public data object SendLink : TapAttestFailEvent

    public data object SignIn : TapAttestFailEvent

    public data object Back : TapAttestFailEvent
}
