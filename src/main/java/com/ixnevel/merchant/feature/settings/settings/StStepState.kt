package com.ixnevel.merchant.feature.settings.settings

/** Where one required KYC step sits. */
internal enum class StStepState { Done, Now, Warn, Todo }
