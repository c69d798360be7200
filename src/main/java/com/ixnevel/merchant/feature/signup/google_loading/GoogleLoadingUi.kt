/*
 * Holds the Google loading screen state: the signup via value, plus refused and failure, which
 * stay null unless set.
 */
package com.ixnevel.merchant.feature.signup.google_loading

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestVia
import com.ixnevel.merchant.core.repo.ScreenState

data class GoogleLoadingUi(
    val via: AuthStartSignupRequestVia,
    val refused: ApiResult.Problem? = null,
    val failure: ScreenState? = null,
)
