/*
 * Reuses the shared home board for the Urdu route with translation off, using the loaded HomeUi
 * unchanged as the board. After a load under the Urdu app language, one background request sets
 * the backend language preference.
 */
package com.ixnevel.merchant.feature.home.home_urdu

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.MeUpdatePreferencesRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.home.home.HomeBoardViewModel
import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.navigation.ScreenId
import kotlinx.coroutines.launch

/**
 * URDU HOME — the home board on the `ScreenId.HOME_URDU` route. Once the
 * board has loaded while the app language is Urdu, the user's backend
 * language preference is set to Urdu.
 */
class HomeUrduViewModel(
  app: AppGraph,
) : HomeBoardViewModel<HomeUi>(app, ScreenId.HOME_URDU, translate = false) {
  // One-shot guard so the backend preference is only updated once.
  private var told = false

  override fun boardOf(s: HomeUi) = s

  /** Sets the backend language preference to Urdu when the app runs in Urdu. */
  override fun loaded(value: HomeUi) {
    // Returns before setting told when the app language isn't Urdu, so a later load under Urdu can
    // still send the update.
    if (told || graph.language != AppLanguage.URDU) return
    told = true
    // Runs in viewModelScope, so the request is cancelled if the ViewModel is cleared first.
    viewModelScope.launch { graph.container.me.updatePreferences(MeUpdatePreferencesRequest(language = Language.Ur)) }
  }

  override suspend fun read() = reader.read()

  fun onEvent(e: HomeEvent) = handle(e)
}
