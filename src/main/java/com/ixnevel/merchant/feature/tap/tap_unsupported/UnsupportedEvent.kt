/*
 * Lists the actions the unsupported-tap screen sends to TapUnsupportedViewModel.onEvent.
 */
package com.ixnevel.merchant.feature.tap.tap_unsupported

sealed interface UnsupportedEvent {
    data object UseQr : UnsupportedEvent
    data object SendLink : UnsupportedEvent
    data object Back : UnsupportedEvent
    data object Retry : UnsupportedEvent
    data object SignIn : UnsupportedEvent
}
