package com.ixnevel.merchant.core.repo

/**
 * A client-side permission hint: the operation an action maps to and the roles allowed to run it.
 */
data class ActionGate(val operationId: String, val roles: List<String>)
