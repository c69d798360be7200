/*
 * Draws this route with the regular home screen, passing the state and the event callback through
 * unchanged.
 */
package com.ixnevel.merchant.feature.home.home_cnic_expired

import androidx.compose.runtime.Composable
import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.feature.home.home.HomeScreen
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.screen.Loadable

@Composable
fun HomeCnicExpiredScreen(state: Loadable<HomeUi>, onEvent: (HomeEvent) -> Unit) {
    HomeScreen(state, onEvent)
}
