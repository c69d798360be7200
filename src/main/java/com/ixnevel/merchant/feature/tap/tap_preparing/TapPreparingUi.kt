/*
 * Screen state holding only the load result of the preparation view.
 */
package com.ixnevel.merchant.feature.tap.tap_preparing

import com.ixnevel.merchant.ui.screen.Loadable

data class TapPreparingUi(val loaded: Loadable<PrepView>)
