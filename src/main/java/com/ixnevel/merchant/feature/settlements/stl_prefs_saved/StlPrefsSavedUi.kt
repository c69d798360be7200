/*
 * Holds the screen's state: one loadable preferences result, starting as Loading.
 */
package com.ixnevel.merchant.feature.settlements.stl_prefs_saved

import com.ixnevel.merchant.core.net.gen.PayoutPreferences
import com.ixnevel.merchant.ui.screen.Loadable

data class StlPrefsSavedUi(val prefs: Loadable<PayoutPreferences> = Loadable.Loading)
