package com.ixnevel.merchant.feature.tap.tap_pin

/** Action tag for retrying PIN entry. */
const val PIN_ACTION_RETRY = "retry"
