package com.ixnevel.merchant.feature.security.contact_changed

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * UI state for the contact-changed notice.
 */
public data class ContactChangedUi(
    val loaded: Loadable<ContactView> = Loadable.Loading,
    val askingSecure: Boolean = false,
    val busy: Boolean = false,
    val error: ScreenState? = null,
)
