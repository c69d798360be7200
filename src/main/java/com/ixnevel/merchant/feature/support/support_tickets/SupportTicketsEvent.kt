/*
 * Lists the user actions the support tickets screen sends to its view model; only Open carries
 * data, the id of the complaint to show.
 */
package com.ixnevel.merchant.feature.support.support_tickets

/**
 * Because the interface is sealed, a when over these events can be exhaustive without an else
 * branch.
 */
sealed interface SupportTicketsEvent {
    /** Open the live support chat. */
    data object Chat : SupportTicketsEvent

    /** Start a new complaint. */
    data object NewComplaint : SupportTicketsEvent

    data object Retry : SupportTicketsEvent

    /** Go to sign-in. */
    data object SignIn : SupportTicketsEvent

    data object Back : SupportTicketsEvent

    /** Open one complaint's detail. */
    data class Open(val complaintId: String) : SupportTicketsEvent

    /** Explain how escalation works. */
    data object HowEscalationWorks : SupportTicketsEvent
}
