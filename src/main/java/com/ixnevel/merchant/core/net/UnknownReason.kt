package com.ixnevel.merchant.core.net

/**
 * What we heard when the server did not answer cleanly.
 */
enum class UnknownReason { TIMEOUT, CONNECTION, SERVER_ERROR, BAD_REPLY }
