/*
 * Serializable record of one signed-in session; current, kind, lastActiveAt, sessionId and user
 * are required, other fields default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class AuthSessionItem (
    public val approxCity: String? = null,
    public val browser: String? = null,
    public val current: Boolean,
    public val deviceId: String? = null,
    public val kind: AuthSessionItemKind,
    public val lastActiveAt: String,
    public val sessionId: String,
    public val user: AuthSessionItemUser,
)
