/*
 * Sealed set of singleton actions the contact-changed screen reports to its view model, so a when
 * over them must cover every case.
 */
package com.ixnevel.merchant.feature.security.contact_changed

/** Events for the contact-changed notice. */
public sealed interface ContactChangedEvent {
    public data object SecureAsk : ContactChangedEvent

    public data object SecureConfirm : ContactChangedEvent

    public data object SecureCancel : ContactChangedEvent

    public data object Home : ContactChangedEvent

    public data object Profile : ContactChangedEvent

    public data object SignIn : ContactChangedEvent

    public data object Retry : ContactChangedEvent
}
