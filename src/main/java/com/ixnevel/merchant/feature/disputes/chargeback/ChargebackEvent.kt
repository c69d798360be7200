/*
 * Lists the actions the chargeback screen sends to ChargebackViewModel.onEvent.
 */
package com.ixnevel.merchant.feature.disputes.chargeback

/**
 * Each case is a data object with no payload.
 */
public sealed interface ChargebackEvent {
    public data object Back : ChargebackEvent

    public data object SeeCase : ChargebackEvent

    public data object Accept : ChargebackEvent

    public data object Upload : ChargebackEvent

    public data object ViewPayment : ChargebackEvent

    public data object SignIn : ChargebackEvent

    public data object Retry : ChargebackEvent
}
