/*
 * Implements the security repository by sending every method through one ApiCall.json pattern.
 * Each call supplies an operation descriptor from Operations, the kotlinx serializer for the
 * expected response type, an optional idempotency key and a lambda that makes the SecurityApi
 * request. The lambda is handed to call.json rather than invoked here, so call.json decides when
 * the request runs and how its response becomes an ApiResult. Only secureAccount supplies an
 * idempotency key, and every other method passes null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.SecurityActivityPage
import com.ixnevel.merchant.core.net.gen.SecurityAlert
import com.ixnevel.merchant.core.net.gen.SecurityAlertAcknowledged
import com.ixnevel.merchant.core.net.gen.SecurityAlertPage
import com.ixnevel.merchant.core.net.gen.SecurityApi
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

/**
 * Both collaborators are injected, and the class keeps no cache or state of its own, so every
 * method call goes through call.json afresh.
 */
class SecurityRepositoryImpl(
    private val api: SecurityApi,
    private val call: ApiCall,
) : SecurityRepository {

    /**
     * The operation descriptor and the lambda's endpoint are only paired by hand in each method,
     * so a mismatched pair would still compile.
     */
    override suspend fun acknowledgeAlert(alertId: String): ApiResult<SecurityAlertAcknowledged> = call.json(
        Operations.securityAcknowledgeAlert,
        SecurityAlertAcknowledged.serializer(),
        null,
    ) { api.acknowledgeAlert(alertId) }

    override suspend fun completeUnlock(lockdownId: String, body: SecurityUnlockRequest): ApiResult<SecurityUnlocked> = call.json(
        Operations.securityCompleteUnlock,
        SecurityUnlocked.serializer(),
        null,
    ) { api.completeUnlock(lockdownId, body) }

    override suspend fun connectLoginMethod(body: SecurityConnectRequest): ApiResult<SecurityLoginMethodConnected> = call.json(
        Operations.securityConnectLoginMethod,
        SecurityLoginMethodConnected.serializer(),
        null,
    ) { api.connectLoginMethod(body) }

    override suspend fun getAlert(alertId: String): ApiResult<SecurityAlert> = call.json(
        Operations.securityGetAlert,
        SecurityAlert.serializer(),
        null,
    ) { api.getAlert(alertId) }

    override suspend fun getOverview(): ApiResult<SecurityOverview> = call.json(
        Operations.securityGetOverview,
        SecurityOverview.serializer(),
        null,
    ) { api.getOverview() }

    /**
     * Each kind is turned into its wire value before the request. A null list stays null, and an
     * empty list stays an empty list rather than being dropped.
     */
    override suspend fun listAccountActivity(cursor: String?, limit: Int?, from: String?, to: String?, actorUserId: String?, kind: List<SecurityListAccountActivityKind>?): ApiResult<SecurityActivityPage> = call.json(
        Operations.securityListAccountActivity,
        SecurityActivityPage.serializer(),
        null,
    ) { api.listAccountActivity(cursor, limit, from, to, actorUserId, kind?.map { it.wire }) }

    /**
     * The acknowledged flag is forwarded unchanged, including null.
     */
    override suspend fun listAlerts(cursor: String?, limit: Int?, acknowledged: Boolean?): ApiResult<SecurityAlertPage> = call.json(
        Operations.securityListAlerts,
        SecurityAlertPage.serializer(),
        null,
    ) { api.listAlerts(cursor, limit, acknowledged) }

    override suspend fun listLoginMethods(): ApiResult<SecurityLoginMethods> = call.json(
        Operations.securityListLoginMethods,
        SecurityLoginMethods.serializer(),
        null,
    ) { api.listLoginMethods() }

    /**
     * The same idempotencyKey is given to call.json and to the API request, so both carry one
     * identical key for this call.
     */
    override suspend fun secureAccount(idempotencyKey: String, body: SecuritySecureRequest): ApiResult<SecurityLockdown> = call.json(
        Operations.securitySecureAccount,
        SecurityLockdown.serializer(),
        idempotencyKey,
    ) { api.secureAccount(idempotencyKey, body) }

    /**
     * Like completeUnlock, this addresses the lockdown by the lockdownId path value and sends no
     * idempotency key.
     */
    override suspend fun verifyUnlockCode(lockdownId: String, body: SecurityUnlockCodeRequest): ApiResult<SecurityUnlockCodeAccepted> = call.json(
        Operations.securityVerifyUnlockCode,
        SecurityUnlockCodeAccepted.serializer(),
        null,
    ) { api.verifyUnlockCode(lockdownId, body) }
}
