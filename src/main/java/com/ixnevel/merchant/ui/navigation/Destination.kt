/*
 * Pairs each bottom-bar tab with the ScreenId it opens and its label resource.
 */
package com.ixnevel.merchant.ui.navigation

import androidx.annotation.StringRes
import com.ixnevel.merchant.R

/** The four tabs of the bottom bar, each with its screen and label. */
enum class Destination(val screen: ScreenId, @StringRes val label: Int) {
    HOME(ScreenId.HOME, R.string.nav_home),
    TRANSACTIONS(ScreenId.TXN_LIST, R.string.nav_transactions),
    SETTLEMENTS(ScreenId.STL_HOME, R.string.nav_settlements),
    /**
     * The profile tab opens the settings screen.
     */
    PROFILE(ScreenId.SETTINGS, R.string.nav_profile),
}
