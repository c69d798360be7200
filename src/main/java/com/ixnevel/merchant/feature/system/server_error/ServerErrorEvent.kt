/*
 * Defines four argument-free singleton actions; being sealed, a when over them can be exhaustive.
 */
package com.ixnevel.merchant.feature.system.server_error

/** Events sent from [ServerErrorScreen] to [ServerErrorViewModel]. */
sealed interface ServerErrorEvent {
    data object TryAgain : ServerErrorEvent
    data object Retry : ServerErrorEvent
    data object Restart : ServerErrorEvent
    data object SignIn : ServerErrorEvent
}
