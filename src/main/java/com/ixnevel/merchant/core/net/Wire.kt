/*
 * Strict Json for API bodies: it rejects unknown keys and omits nulls and defaults when encoding.
 */
package com.ixnevel.merchant.core.net

import kotlinx.serialization.json.Json

val apiJson = Json {
    isLenient = false
    ignoreUnknownKeys = false
    explicitNulls = false
    encodeDefaults = false
}

/** The problem body. Unknown members are tolerated. */
val problemJson = Json {
    isLenient = false
    ignoreUnknownKeys = true
    explicitNulls = false
}
