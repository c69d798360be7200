/*
 * Holds a replaceable suspending push-token source that yields no token by default.
 */
package com.ixnevel.merchant.feature.notifications.notif_permission_off

/** Process-wide holder for the suspending push-token source; the default yields no token. */
object PushTokens {
    @Volatile
    var source: suspend () -> String? = { null }
}
