package com.ixnevel.merchant.feature.home.home_offline

import androidx.compose.runtime.Composable

import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.feature.home.home.HomeScreen
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Cached Home board (ScreenId.HOME_OFFLINE). It reuses the Home board
 * composable rather than forking it; the offline state is carried in
 * [HomeUi].
 */
@Composable
fun HomeOfflineScreen(state: Loadable<HomeUi>, onEvent: (HomeEvent) -> Unit) =
    HomeScreen(state, onEvent)
