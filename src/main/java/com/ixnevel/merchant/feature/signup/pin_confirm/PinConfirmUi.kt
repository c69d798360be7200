package com.ixnevel.merchant.feature.signup.pin_confirm

import com.ixnevel.merchant.core.repo.ScreenState

/**
 * [typed] — מספר הספרות שהוקלדו, לא ה-PIN עצמו.
 */
data class PinConfirmUi(
    val typed: Int = 0,
    val miss: Boolean = false,
    val submitting: Boolean = false,
    val failure: ScreenState? = null,
)
