package com.ixnevel.merchant.feature.signup.kit

/** The three kinds a summary chip can be. */
enum class ChipKind { MOBILE, EMAIL, PASSCODE }
