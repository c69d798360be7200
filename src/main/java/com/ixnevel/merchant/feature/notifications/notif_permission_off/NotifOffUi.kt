/*
 * Immutable screen state: three flags defaulting to false, and an optional J10Failure that is null
 * when absent.
 */
package com.ixnevel.merchant.feature.notifications.notif_permission_off

import com.ixnevel.merchant.feature.team.invite_manage.J10Failure

data class NotifOffUi(
    val awaiting: Boolean = false,
    val registering: Boolean = false,
    val done: Boolean = false,
    val error: J10Failure? = null,
)
