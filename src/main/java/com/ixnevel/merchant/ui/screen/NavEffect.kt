/*
 * Presenters emit these instead of navigating; Open's id defaults to null, and Back carries
 * nothing.
 */
package com.ixnevel.merchant.ui.screen

import com.ixnevel.merchant.ui.navigation.ScreenId

/** One-off navigation effect from a presenter. */
sealed interface NavEffect {
    data class Open(val screen: ScreenId, val id: String? = null) : NavEffect
    data object Back : NavEffect
    data class Restart(val screen: ScreenId) : NavEffect
}
