package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.json.JsonObject

/** An inquiry in flight: the key retried, the body sent with that key, and
 *  whether the client-retry window has already closed ([expired]). */
public class InquiryOpen(
    public val key: String,
    public val body: JsonObject?,
    public val expired: Boolean = false,
)
