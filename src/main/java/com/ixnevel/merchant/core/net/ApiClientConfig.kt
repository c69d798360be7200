package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.privacy.SafeLog
import java.util.UUID

/**
 * Everything [ApiClient] needs, injected so every concern is testable.
 *
 * - [baseUrl]: the API base; must be https (the
 *   [ApiClient] constructor enforces this, loopback excepted).
 * - [token] / [language]: evaluated per request, so session
 *   swaps and language changes are live without rebuilding the client.
 * - [newRequestId]: injected (a random UUID by default) — the interceptor
 *   stamps it when the request carries no `X-Request-Id` yet.
 * - [log]: null disables logging.
 * - [renewal]: when present, installs a [RefreshAuthenticator]
 *   with the API's base path.
 */
data class ApiClientConfig(
    val baseUrl: String,
    val token: () -> String? = { null },
    val language: () -> String = { "en" },
    val newRequestId: () -> String = { UUID.randomUUID().toString() },
    val timeoutMs: Long,
    val log: SafeLog? = null,
    val renewal: SessionRenewal? = null,
)
