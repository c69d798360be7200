/*
 * Navigation outcome: either a target screen with an optional id, or a failure carrying screen
 * state.
 */
package com.ixnevel.merchant.feature.accept.accept2kit

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.navigation.ScreenId

/** Outcome of moving on to another screen. */
sealed interface Moved {
    /** Go to [screen], optionally with an [id]. */
    data class Go(val screen: ScreenId, val id: String? = null) : Moved
    data class Failed(val state: ScreenState) : Moved
}
