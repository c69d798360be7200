/*
 * Holds the welcome screen's form state: the typed number plus validation, sending and failure
 * flags.
 */
package com.ixnevel.merchant.feature.signup.welcome

import com.ixnevel.merchant.core.repo.ScreenState

data class WelcomeUi(
    val mobile: String = "",
    val invalid: Boolean = false,
    val known: Boolean = false,
    val sending: Boolean = false,
    val failure: ScreenState? = null,
)
