package com.ixnevel.merchant.feature.settings.set_language

import com.ixnevel.merchant.feature.settings.settings.StFailure

/** The current language arrives as a screen argument; only the save request
 *  is tracked here. */
data class SetLanguageUi(
    val saving: Boolean = false,
    val failure: StFailure? = null
)
