package com.ixnevel.merchant.feature.signup.social_exists

import com.ixnevel.merchant.core.repo.ScreenState

/** A holding page. The email is the signup flow's provider email, else the start request's (or null). */
data class SocialExistsUi(
    val email: String? = null,
    val submitting: Boolean = false,
    val failure: ScreenState? = null,
)
