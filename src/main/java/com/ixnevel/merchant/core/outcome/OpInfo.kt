package com.ixnevel.merchant.core.outcome

/** What the contract knows about an operation. */
data class OpInfo(val method: String, val path: String, val roles: List<String>)
