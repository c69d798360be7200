package com.ixnevel.merchant.feature.tap.tap_pin_accessible

/** Cancel-hold sub-states of `tap_pin_accessible`. */
enum class CancelHold { Deciding, Unsure }
