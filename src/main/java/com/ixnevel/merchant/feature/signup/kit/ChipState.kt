package com.ixnevel.merchant.feature.signup.kit

/** Display state of a summary chip. */
enum class ChipState { DONE, CURRENT, TODO }
