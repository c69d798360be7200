package com.ixnevel.merchant.feature.signup.kit

/**
 * Which flow an identity step is serving.
 */
enum class FlowKind { SIGNUP, LOGIN, RESET, JOIN }
