/*
 * Screen state: the payment board starts as loading, and the void phase starts as idle.
 */
package com.ixnevel.merchant.feature.transactions.void_confirm

import com.ixnevel.merchant.ui.screen.Loadable

data class VoidConfirmUi(
    val loaded: Loadable<VoidBoard> = Loadable.Loading,
    val phase: VoidPhase = VoidPhase.Idle,
)
