/*
 * Holds the single signed-in session in a MutableStateFlow and exposes read-only views of it: the
 * flow, the access token, the role, and the operation layer's Session. The signIn overloads all
 * end by replacing the whole value. renew swaps tokens with compare-and-set, so it never
 * overwrites a concurrent sign-in or sign-out. signOut clears the value.
 */
package com.ixnevel.merchant.core.session

import com.ixnevel.merchant.core.net.Session
import com.ixnevel.merchant.core.net.Surface
import com.ixnevel.merchant.core.net.gen.AuthFlowCompleted
import com.ixnevel.merchant.core.net.gen.AuthSession
import com.ixnevel.merchant.core.net.gen.SessionTokens
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The place the session lives, and the token's source.
 */
public class SessionStore {

    /**
     * null means signed out, and every accessor below derives from this one value.
     */
    private val current = MutableStateFlow<SignedIn?>(null)

    public val state: StateFlow<SignedIn?> = current.asStateFlow()

    public val token: String?
        get() = current.value?.accessToken

    /**
     * Signed out reads as CASHIER, the least-privileged role.
     */
    public val role: Role
        get() = current.value?.role ?: Role.CASHIER

    public val signedIn: Boolean
        get() = current.value != null

    /**
     * The operation layer's reading of the session: the merchant surface and the signed-in
     * role, lower-cased. `null` when signed out.
     */
    public val net: Session?
        get() = current.value?.let { Session(Surface.MERCHANT, listOf(it.role.name.lowercase())) }

    /** Signs in from an [AuthSession] answer, mapping its wire role. */
    public fun signIn(answer: AuthSession) {
        // Maps the AuthSession answer to a SignedIn, taking the wire role through Role.fromWire
        // and carrying the refresh token along.
        signIn(
            SignedIn(
                accessToken = answer.session.accessToken,
                role = Role.fromWire(answer.user.role.wire),
                principalId = answer.user.userId,
                tenantId = answer.merchant.merchantId,
                refreshToken = answer.session.refreshToken,
            ),
        )
    }

    /** Signs in with an already-built session. */
    public fun signIn(session: SignedIn) {
        // Replaces any existing session outright, with no token check, unlike renew.
        current.value = session
    }

    /** Signs in from an [AuthFlowCompleted] answer, mapping its wire role. */
    public fun signIn(answer: AuthFlowCompleted) {
        // Same mapping as the AuthSession overload, applied to a completed auth flow.
        signIn(
            SignedIn(
                accessToken = answer.session.accessToken,
                role = Role.fromWire(answer.user.role.wire),
                principalId = answer.user.userId,
                tenantId = answer.merchant.merchantId,
                refreshToken = answer.session.refreshToken,
            ),
        )
    }

    /**
     * Swaps in renewed tokens, provided we are still signed in as `usedToken`.
     *
     * The access token and the refresh token are replaced together, or not at all. If the
     * current token has already moved on, the rotation is stale and the live session is kept.
     *
     * Returns `true` iff the renewal was stored.
     */
    public fun renew(usedToken: String, tokens: SessionTokens): Boolean {
        // Compare-and-set loop: the session that passed the token check is the one replaced.
        while (true) {
            // Signed out while the refresh was in flight: nothing is stored.
            val s = current.value ?: return false
            // Someone else already rotated or replaced the session, so this rotation is stale.
            if (s.accessToken != usedToken) return false
            // copy keeps the role, principal and tenant, and swaps only the two tokens.
            val renewed = s.copy(
                accessToken = tokens.accessToken,
                refreshToken = tokens.refreshToken,
            )
            // If another writer changed the value after it was read, compareAndSet fails. The loop
            // then re-reads the value and re-checks the token, so a sign-in made meanwhile is
            // never overwritten.
            if (current.compareAndSet(s, renewed)) return true
        }
    }

    public fun signOut() {
        // After this, any renew for an old token returns false, and SessionRefresher's guards
        // return null.
        current.value = null
    }
}
