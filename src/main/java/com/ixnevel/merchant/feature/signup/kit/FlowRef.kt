package com.ixnevel.merchant.feature.signup.kit

/** The flow the merchant is in, read off whichever draft is active. */
data class FlowRef(val flowId: String, val kind: FlowKind)
