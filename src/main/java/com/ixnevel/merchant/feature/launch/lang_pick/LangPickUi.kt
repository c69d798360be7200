package com.ixnevel.merchant.feature.launch.lang_pick

import com.ixnevel.merchant.core.repo.ScreenState

/** LANG-PICK has no server response of its own; state only tracks the optional push + any failure. */
data class LangPickUi(
    val saving: Boolean = false,
    val failure: ScreenState? = null,
)
