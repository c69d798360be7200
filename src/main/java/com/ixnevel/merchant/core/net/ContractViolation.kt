package com.ixnevel.merchant.core.net

import kotlinx.serialization.SerializationException

/**
 * A body violated the generated wire contract.
 */
class ContractViolation(message: String) : SerializationException(message)
