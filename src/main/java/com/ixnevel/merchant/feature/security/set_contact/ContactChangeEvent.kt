/*
 * Events the contact change screen reports: each button is a data object, a single instance
 * compared by equality, while Code and Value carry the typed text of their boxes.
 */
package com.ixnevel.merchant.feature.security.set_contact

interface ContactChangeEvent {
    /** Buttons. */
    data object Send : ContactChangeEvent
    data object SignIn : ContactChangeEvent
    data object Verify : ContactChangeEvent
    data object Resend : ContactChangeEvent
    data object Fix : ContactChangeEvent
    data object Retry : ContactChangeEvent
    data object Back : ContactChangeEvent

    /** Code box. */
    data class Code(val text: String) : ContactChangeEvent

    /** Contact box. */
    data class Value(val text: String) : ContactChangeEvent
}
