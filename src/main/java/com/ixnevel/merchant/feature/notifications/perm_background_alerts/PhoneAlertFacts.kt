package com.ixnevel.merchant.feature.notifications.perm_background_alerts

/**
 * The two phone-level facts this screen reports, supplied as live providers.
 */
class PhoneAlertFacts(
    /** True when the app is allowed to run in the background. */
    val backgroundAllowed: () -> Boolean,
    /** True when the app's notifications are turned on. */
    val notificationsOn: () -> Boolean,
)
