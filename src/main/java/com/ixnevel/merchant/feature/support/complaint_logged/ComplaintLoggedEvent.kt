/*
 * Fixed, payload-free actions the complaint-logged screen reports; each is a singleton data
 * object, so `when` branches match it directly.
 */
package com.ixnevel.merchant.feature.support.complaint_logged

/** Events emitted by the complaint-logged screen. */
sealed interface ComplaintLoggedEvent {
    data object Retry : ComplaintLoggedEvent
    data object View : ComplaintLoggedEvent
    data object Complaints : ComplaintLoggedEvent
    data object Home : ComplaintLoggedEvent
    data object SignIn : ComplaintLoggedEvent
}
