/*
 * User actions and lifecycle signals handled by UpdateOptionalViewModel.onEvent; UpdateNow only
 * records that an update was started.
 */
package com.ixnevel.merchant.feature.system.update_optional

sealed interface UpdateOptionalEvent {
    data object UpdateNow : UpdateOptionalEvent
    data object Later : UpdateOptionalEvent
    data object SignIn : UpdateOptionalEvent
    data object Retry : UpdateOptionalEvent

    /** Screen resumed; reloads the offer if an update was started. */
    data object Resumed : UpdateOptionalEvent
}
