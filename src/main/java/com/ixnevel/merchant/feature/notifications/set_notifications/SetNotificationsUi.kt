package com.ixnevel.merchant.feature.notifications.set_notifications

import com.ixnevel.merchant.core.net.gen.NotificationsPreferences
import com.ixnevel.merchant.feature.settings.settings.StFailure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Everything the screen renders, one immutable value so each emit is a
 * consistent snapshot. `prefs` is the server-stored [NotificationsPreferences]
 * as-is.
 *
 * [busy] is the switch whose PATCH is in flight — that tile spins and the
 * others lock, so a second tap can't race the first.
 */
data class SetNotificationsUi(
    val prefs: Loadable<NotificationsPreferences>,
    val busy: NotifSwitch? = null,
    // A save failure, surfaced under the switches — never a dead screen.
    val failure: StFailure? = null,
)
