package com.ixnevel.merchant.feature.limits.limits

/** Status of one step in a progress sequence. */
enum class LkStepState { Todo, Now, Done }
