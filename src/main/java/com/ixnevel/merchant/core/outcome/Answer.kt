/*
 * Models each step's outcome as either a status reply with an optional JSON body, or a transport
 * failure.
 */
package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.json.JsonElement

/** What a step yields: a reply (any status) or a transport failure. */
public sealed interface Answer {
    public data class Reply(val status: Int, val body: JsonElement? = null) : Answer

    public data object TransportError : Answer
}
