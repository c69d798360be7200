/*
 * Stands in for the security API by turning each repository call into a request description and
 * passing it to the shared FakeCall, which returns the ApiResult. Each method names an operation
 * from Operations and the serializer for its reply type. It puts ids into path parameters,
 * non-null filters into query lists and request bodies into JSON elements. The class keeps no
 * state of its own, so the order of calls matters only as far as FakeCall tracks it.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.SecurityActivityPage
import com.ixnevel.merchant.core.net.gen.SecurityAlert
import com.ixnevel.merchant.core.net.gen.SecurityAlertAcknowledged
import com.ixnevel.merchant.core.net.gen.SecurityAlertPage
import com.ixnevel.merchant.core.net.gen.SecurityConnectRequest
import com.ixnevel.merchant.core.net.gen.SecurityListAccountActivityKind
import com.ixnevel.merchant.core.net.gen.SecurityLockdown
import com.ixnevel.merchant.core.net.gen.SecurityLoginMethodConnected
import com.ixnevel.merchant.core.net.gen.SecurityLoginMethods
import com.ixnevel.merchant.core.net.gen.SecurityOverview
import com.ixnevel.merchant.core.net.gen.SecuritySecureRequest
import com.ixnevel.merchant.core.net.gen.SecurityUnlockCodeAccepted
import com.ixnevel.merchant.core.net.gen.SecurityUnlockCodeRequest
import com.ixnevel.merchant.core.net.gen.SecurityUnlockRequest
import com.ixnevel.merchant.core.net.gen.SecurityUnlocked
import com.ixnevel.merchant.core.repo.gen.SecurityRepository
import com.ixnevel.merchant.fake.FakeCall

/**
 * Fake [SecurityRepository] that routes every operation through [FakeCall].
 */
class FakeSecurityRepository(private val call: FakeCall) : SecurityRepository {
    /**
     * The alert id travels only as the "alertId" path parameter; there is no body or query.
     */
    override suspend fun acknowledgeAlert(alertId: String): ApiResult<SecurityAlertAcknowledged> =
        call.json(
            op = Operations.securityAcknowledgeAlert,
            serializer = SecurityAlertAcknowledged.serializer(),
            path = mapOf("alertId" to alertId),
        )

    /**
     * The body is passed as a lambda, so the unlock request is encoded with apiJson only when
     * FakeCall invokes it. The lockdown id goes in as the "lockdownId" path parameter.
     */
    override suspend fun completeUnlock(lockdownId: String, body: SecurityUnlockRequest): ApiResult<SecurityUnlocked> =
        call.json(
            op = Operations.securityCompleteUnlock,
            serializer = SecurityUnlocked.serializer(),
            body = { apiJson.encodeToJsonElement(SecurityUnlockRequest.serializer(), body) },
            path = mapOf("lockdownId" to lockdownId),
        )

    /**
     * Unlike the other body-carrying calls here, this one has no path parameters or headers; the
     * connect request is the whole input.
     */
    override suspend fun connectLoginMethod(body: SecurityConnectRequest): ApiResult<SecurityLoginMethodConnected> =
        call.json(
            op = Operations.securityConnectLoginMethod,
            serializer = SecurityLoginMethodConnected.serializer(),
            body = { apiJson.encodeToJsonElement(SecurityConnectRequest.serializer(), body) },
        )

    /**
     * Same path-parameter shape as acknowledgeAlert, but it decodes a full SecurityAlert.
     */
    override suspend fun getAlert(alertId: String): ApiResult<SecurityAlert> =
        call.json(
            op = Operations.securityGetAlert,
            serializer = SecurityAlert.serializer(),
            path = mapOf("alertId" to alertId),
        )

    /**
     * Takes no parameters, so FakeCall gets only the operation and the serializer.
     */
    override suspend fun getOverview(): ApiResult<SecurityOverview> =
        call.json(
            op = Operations.securityGetOverview,
            serializer = SecurityOverview.serializer(),
        )

    /**
     * Every filter is optional, and a null one leaves its key out of the query map, so calling
     * with all nulls sends an empty map. Each value is a list because the query type allows
     * repeated keys.
     */
    override suspend fun listAccountActivity(cursor: String?, limit: Int?, from: String?, to: String?, actorUserId: String?, kind: List<SecurityListAccountActivityKind>?): ApiResult<SecurityActivityPage> =
        call.json(
            op = Operations.securityListAccountActivity,
            serializer = SecurityActivityPage.serializer(),
            query = buildMap<String, List<String>> {
                if (cursor != null) put("cursor", listOf(cursor))
                // The number is sent as its decimal text, for example limit = 20 gives "limit" ->
                // ["20"].
                if (limit != null) put("limit", listOf(limit.toString()))
                if (from != null) put("from", listOf(from))
                if (to != null) put("to", listOf(to))
                if (actorUserId != null) put("actorUserId", listOf(actorUserId))
                // Each kind becomes its wire string, giving one multi-valued entry. A non-null
                // empty list still adds "kind" with no values, which differs from passing null.
                if (kind != null) put("kind", kind.map { it.wire })
            },
        )

    /**
     * Same optional-query pattern as listAccountActivity, with a boolean filter in place of the
     * date, actor and kind filters.
     */
    override suspend fun listAlerts(cursor: String?, limit: Int?, acknowledged: Boolean?): ApiResult<SecurityAlertPage> =
        call.json(
            op = Operations.securityListAlerts,
            serializer = SecurityAlertPage.serializer(),
            query = buildMap<String, List<String>> {
                if (cursor != null) put("cursor", listOf(cursor))
                if (limit != null) put("limit", listOf(limit.toString()))
                // Kotlin's Boolean.toString gives "true" or "false". Null means the key is left
                // out, not sent as false.
                if (acknowledged != null) put("acknowledged", listOf(acknowledged.toString()))
            },
        )

    override suspend fun listLoginMethods(): ApiResult<SecurityLoginMethods> =
        call.json(
            op = Operations.securityListLoginMethods,
            serializer = SecurityLoginMethods.serializer(),
        )

    /**
     * The same key goes in twice: once as the Idempotency-Key header and once as FakeCall's own
     * idempotencyKey argument.
     */
    override suspend fun secureAccount(idempotencyKey: String, body: SecuritySecureRequest): ApiResult<SecurityLockdown> =
        call.json(
            op = Operations.securitySecureAccount,
            serializer = SecurityLockdown.serializer(),
            body = { apiJson.encodeToJsonElement(SecuritySecureRequest.serializer(), body) },
            headers = mapOf("Idempotency-Key" to idempotencyKey),
            idempotencyKey = idempotencyKey,
        )

    /**
     * Same shape as completeUnlock: the lockdown id is a path parameter and the code request is a
     * lazily encoded body.
     */
    override suspend fun verifyUnlockCode(lockdownId: String, body: SecurityUnlockCodeRequest): ApiResult<SecurityUnlockCodeAccepted> =
        call.json(
            op = Operations.securityVerifyUnlockCode,
            serializer = SecurityUnlockCodeAccepted.serializer(),
            body = { apiJson.encodeToJsonElement(SecurityUnlockCodeRequest.serializer(), body) },
            path = mapOf("lockdownId" to lockdownId),
        )
}
