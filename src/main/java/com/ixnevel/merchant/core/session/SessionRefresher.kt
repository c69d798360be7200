/*
 * Renews a rejected access token one renewal at a time, and decides whether a failed renewal ends
 * the session. renew runs under a lock. It reads the live SignedIn from SessionStore and
 * short-circuits when the token was already rotated. Otherwise it blocks on the injected refresh
 * function and stores the answer through SessionStore.renew, which only succeeds while the store
 * still holds the used token. The companion's refreshOver builds that refresh function over an
 * OperationSender.
 */
package com.ixnevel.merchant.core.session

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.OperationSender
import com.ixnevel.merchant.core.net.SessionRenewal
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.AuthRefreshSessionRequest
import com.ixnevel.merchant.core.net.gen.SessionTokens
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException

/**
 * The [SessionRenewal]: turns a 401 into a renewed access token, using the refresh
 * token held in [SessionStore] — or refuses, and tells the store's owner.
 *
 * - `Ok`   → store the renewed tokens and hand over the new ACCESS token.
 * - refused (401/403) → end the session through [onRefused], and return `null`.
 * - any other answer → `null`: this attempt fails and the session is KEPT.
 *
 * It refuses for as long as [deviceId] is null or the session holds no refresh token.
 */
public class SessionRefresher(
    private val session: SessionStore,
    private val deviceId: () -> String?,
    private val refresh: suspend (AuthRefreshSessionRequest) -> ApiResult<SessionTokens>,
    private val onRefused: () -> Unit,
) : SessionRenewal {

    /**
     * The last renewal made, as (used token, token that replaced it), held across calls so a
     * retry for a token that was already renewed gets the replacement instead of a second rotation.
     */
    private var lastRenewed: Pair<String, String>? = null

    /** Serializes the whole renewal, so concurrent 401s for the same token rotate it only once. */
    private val lock = Any()

    /**
     * runBlocking inside synchronized makes the calling thread wait for the refresh, and other
     * 401s queue on the lock. Once they get in, they take the already-rotated branch.
     */
    override fun renew(usedToken: String): String? = synchronized(lock) {
        // Signed out: there is nothing to renew, and onRefused is not called.
        val signedIn = session.state.value ?: return null
        // Example: two requests fail with token A, and the first rotates A to B, recording (A, B).
        // The second then finds B in the store and gets B back without a second refresh. If the
        // store has since moved on to C, it gets null.
        if (signedIn.accessToken != usedToken) {
            // We already rotated past this token. Hand back its replacement, but only while
            // that replacement is still the token the store holds.
            val renewed = lastRenewed
                ?.takeIf { (from, to) -> from == usedToken && to == signedIn.accessToken }
                ?.second
            return renewed
        }
        // A missing device id refuses, which ends the session only if it still holds usedToken.
        val device = deviceId() ?: run {
            refuse(usedToken)
            return null
        }
        // Without a refresh token the session cannot be renewed: refuse.
        val refreshToken = signedIn.refreshToken ?: run {
            refuse(usedToken)
            return null
        }
        return when (
            val outcome = runBlocking { refresh(AuthRefreshSessionRequest(device, refreshToken)) }
        ) {
            is ApiResult.Ok -> {
                // The store re-checks usedToken because the refresh ran outside it, and
                // lastRenewed is updated only when the store actually took the new tokens.
                if (session.renew(usedToken, outcome.value)) {
                    // Remember the token we just replaced, with its replacement (see above).
                    lastRenewed = usedToken to outcome.value.accessToken
                    outcome.value.accessToken
                } else {
                    // The session changed while the refresh was in flight; nothing was stored.
                    null
                }
            }

            is ApiResult.Problem ->
                // 401 / 403: the refresh itself was refused → end the session.
                if (outcome.status == 401 || outcome.status == 403) {
                    // Only a refused refresh ends the session; any other failure leaves it in
                    // place so a later 401 can try again.
                    refuse(usedToken)
                    null
                } else {
                    null // other statuses: fail this attempt, keep the session.
                }

            is ApiResult.Invalid,
            is ApiResult.Offline,
            is ApiResult.Unknown,
            -> null // could not tell: fail this attempt, keep the session
        }
    }

    /**
     * End the session — but ONLY if it still holds `usedToken`: a sign-out or another
     * sign-in during the refresh must not be ended by it.
     */
    private fun refuse(usedToken: String) {
        // Compares against the live state, not the one renew read before the refresh.
        if (session.state.value?.accessToken == usedToken) onRefused()
    }

    /**
     * refreshOver decodes Ok answers and passes every other result through unchanged.
     */
    public companion object {
        /** The operation this renewal is sent as. */
        private const val OPERATION: String = "auth.refreshSession"

        /**
         * Builds the renewal call over [sender]: sends the refresh request and decodes the
         * answer into [SessionTokens], turning an undecodable answer into `Invalid`.
         */
        public fun refreshOver(
            sender: OperationSender,
        ): suspend (AuthRefreshSessionRequest) -> ApiResult<SessionTokens> = { body ->
            when (
                val answer = sender.send(
                    OperationCall(
                        operationId = OPERATION,
                        body = apiJson.encodeToJsonElement(AuthRefreshSessionRequest.serializer(), body),
                    ),
                )
            ) {
                is ApiResult.Ok -> try {
                    // The decoded tokens keep the sender's status, replay flag and request id.
                    ApiResult.Ok(
                        apiJson.decodeFromJsonElement(SessionTokens.serializer(), answer.value),
                        answer.status,
                        answer.replayed,
                        answer.requestId,
                    )
                } catch (e: SerializationException) {
                    // A decode failure becomes Invalid in the RESPONSE phase, which renew treats
                    // as fail-this-attempt and keeps the session.
                    ApiResult.Invalid(
                        e.message ?: "the refresh answer breaks the contract",
                        ApiResult.Invalid.Phase.RESPONSE,
                    )
                }

                is ApiResult.Problem -> answer
                is ApiResult.Unknown -> answer
                is ApiResult.Offline -> answer
                is ApiResult.Invalid -> answer
            }
        }
    }
}
