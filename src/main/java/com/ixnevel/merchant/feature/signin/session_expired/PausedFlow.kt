package com.ixnevel.merchant.feature.signin.session_expired

import com.ixnevel.merchant.core.net.gen.AuthFlowNext

/** A paused signup flow. */
data class PausedFlow(val flowId: String, val what: String, val need: String, val next: AuthFlowNext)
