package com.ixnevel.merchant.feature.signup.created

/**
 * CreatedUi — the screen's presentation model; `minutesLeft` may be null.
 */
data class CreatedUi(val minutesLeft: Int?)
