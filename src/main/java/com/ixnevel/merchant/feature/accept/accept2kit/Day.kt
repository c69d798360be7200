package com.ixnevel.merchant.feature.accept.accept2kit

/** Which day a moment falls on: today, tomorrow, yesterday or another day. */
enum class Day { Today, Tomorrow, Yesterday, Other }
