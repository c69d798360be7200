/*
 * Pairs a reference string with an Instant as an immutable value compared by content.
 */
package com.ixnevel.merchant.feature.system.server_error

import java.time.Instant

data class ServerErrorBoard(val reference: String, val at: Instant)
