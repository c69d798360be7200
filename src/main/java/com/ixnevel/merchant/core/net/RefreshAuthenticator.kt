/*
 * Implements OkHttp's authenticator hook. After a 401 it checks the bearer token that was sent,
 * the contract operation the request matches, and the problem code in the body. Only then does it
 * ask SessionRenewal for a new token and rebuild the request with it. Every refusal returns null,
 * so OkHttp hands the 401 back unchanged.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.Operations
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Revives an expired access token after the server answers 401, then re-sends the original
 * request with the fresh token.
 *
 * A bare 401 only says that the credential was rejected, so retrying on it would also revive a
 * deliberate revocation. Only the `session-expired` problem body tells the benign lapse from a
 * kill, and it is the only signal that triggers renewal. Each token is revived at most once: a
 * response carrying a prior response is the retry itself.
 */
internal class RefreshAuthenticator(
    private val renewal: SessionRenewal,
    private val basePath: String,
) : Authenticator {

    @Throws(InterruptedException::class)
    override fun authenticate(route: Route?, response: Response): Request? {
        // 401 only, and never a response we already retried once.
        if (response.code != 401 || response.priorResponse != null) return null

        val request = response.request
        // The token is whatever follows the "Bearer " prefix. A missing header, or "Bearer " with
        // nothing after it, stops here because there is nothing to renew.
        val used = request.header("Authorization")?.removePrefix("Bearer ")?.takeIf { it.isNotEmpty() }
            ?: return null

        // The operation is matched on the method and on the path with basePath stripped. A request
        // that matches no operation keeps its 401.
        val op = Operations.all.firstOrNull { it.match(request.method, request.url.encodedPath.removePrefix(basePath)) != null }
            ?: return null

        // A money write is re-sent only when it carries an idempotency key the server can recognise.
        if (!op.bearer || op.id == REFRESH || (op.isMoneyWrite && request.header("Idempotency-Key").isNullOrEmpty())) return null
        // Only a session lapse is renewable. A deliberate kill, a bad credential, or any body we
        // cannot read all fail closed.
        if (problemCode(response) != SESSION_EXPIRED) return null

        // renew may be interrupted, and a null from it leaves the 401 as the answer.
        val fresh = renewal.renew(used) ?: return null
        return request.newBuilder().header("Authorization", "Bearer $fresh").build()
    }

    /** The body's `code`, or null when the body cannot be read. Bounded & quiet. */
    private fun problemCode(response: Response): String? = runCatching {
        // peekBody reads at most PEEK_BYTES without consuming the body. A non-object body or a
        // non-primitive code throws inside runCatching, which gives null.
        val peeked = response.peekBody(PEEK_BYTES).string()
        (Json.parseToJsonElement(peeked) as JsonObject)["code"]?.let { (it as JsonPrimitive).content }
    }.getOrNull()

    private companion object {
        const val REFRESH = "auth.refreshSession"
        const val SESSION_EXPIRED = "session-expired"
        // Caps how much of the body is peeked.
        const val PEEK_BYTES = 64L * 1024
    }
}
