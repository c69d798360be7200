/*
 * Screen actions and permission outcomes. The destination intercepts Allow and reports the
 * request's result back as Answered.
 */
package com.ixnevel.merchant.feature.system.perm_location

sealed interface PermLocationEvent {
    data object Allow : PermLocationEvent            // asks for the location permission
    data class Answered(val granted: Boolean) : PermLocationEvent // result of the runtime permission request
    data object NotNow : PermLocationEvent
    data object Retry : PermLocationEvent
    data object SignIn : PermLocationEvent
}
