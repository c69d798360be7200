package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** User acting on a void. */
@Serializable
public data class VoidsActor(
    public val name: String,
    /** Actor role: `"owner" | "manager" | "cashier"` — see [VoidsActorRole]. */
    public val role: VoidsActorRole,
    public val userId: String,
)
