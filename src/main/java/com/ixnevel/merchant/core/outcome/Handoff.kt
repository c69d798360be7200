package com.ixnevel.merchant.core.outcome

/**
 * What the client runs next and observes: the ceremony [to] go to, the
 * [roles] for the leg, and the [observe] calls to watch it with.
 */
public data class Handoff(
    val to: String,
    val roles: List<String>,
    val observe: List<Call>,
)
