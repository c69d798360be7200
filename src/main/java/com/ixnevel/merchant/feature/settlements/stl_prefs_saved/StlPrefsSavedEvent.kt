/*
 * User actions the screen sends to StlPrefsSavedViewModel.onEvent; none carry data.
 */
package com.ixnevel.merchant.feature.settlements.stl_prefs_saved

sealed interface StlPrefsSavedEvent {
    data object Retry : StlPrefsSavedEvent
    data object Home : StlPrefsSavedEvent
    data object SignIn : StlPrefsSavedEvent
}
