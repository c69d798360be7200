package com.ixnevel.merchant.feature.signin.login_returning

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenState

/** What the returning-login screen shows. */
data class LoginReturningUi(
    val firstName: String?,
    val shopName: String?,
    val typed: Int = 0,
    val fingerprint: Boolean,
    val fingerprintLocked: Boolean,
    val fingerprintTries: Int,
    val signingIn: Boolean = false,
    val wrong: ApiResult.Problem? = null,
    val triesLeft: Int? = null,
    val lockMinutes: Int?,
    val failure: ScreenState? = null,
)
