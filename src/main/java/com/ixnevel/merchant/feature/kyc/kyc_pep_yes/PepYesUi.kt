/*
 * Immutable screen state: loadable options, entered text, per-field errors, a saving flag and any
 * error.
 */
package com.ixnevel.merchant.feature.kyc.kyc_pep_yes

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Defaults give a blank form still loading options.
 */
data class PepYesUi(
    val loaded: Loadable<PepYesOptions> = Loadable.Loading,
    val pepName: String = "",
    val pepPosition: String = "",
    val wealthSource: String? = null,
    val errors: Map<String, String> = emptyMap(),
    val messages: List<String> = emptyList(),
    val saving: Boolean = false,
    val error: ScreenState? = null,
)
