/*
 * Using out T with Nothing lets Loading and Failed serve as any Loadable<T>, and only Ready
 * carries a value.
 */
package com.ixnevel.merchant.ui.screen

import com.ixnevel.merchant.core.repo.ScreenState

/** Load state of a screen: loading, ready with a value, or failed with a screen state. */
sealed interface Loadable<out T> {
    data object Loading : Loadable<Nothing>
    data class Ready<T>(val value: T) : Loadable<T>
    data class Failed(val state: ScreenState) : Loadable<Nothing>
}
