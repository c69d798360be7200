/*
 * Holds the void-done screen's state: the loaded view, whether a check is running or unanswered,
 * and any failure.
 */
package com.ixnevel.merchant.feature.transactions.void_done

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class VoidDoneUi(
    val loaded: Loadable<VoidDoneView> = Loadable.Loading,
    val checking: Boolean = false,
    val stillUnknown: Boolean = false,
    val failure: ScreenState? = null,
)
