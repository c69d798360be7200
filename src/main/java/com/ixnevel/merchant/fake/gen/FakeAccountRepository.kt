/*
 * Sends account status and account-closure requests through the shared FakeCall. Each request is
 * described as an operation, a response serializer, query, headers, path values and an optional
 * JSON body that is built lazily. Plain reads send no body and no idempotency key. startClosure
 * and confirmClosure pass the caller's key twice: as the Idempotency-Key header and as the
 * idempotencyKey argument, so FakeCall receives it in both forms. Calls that target one closure
 * carry its id only as the closureId path value.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.AccountClosure
import com.ixnevel.merchant.core.net.gen.AccountClosureCancelled
import com.ixnevel.merchant.core.net.gen.AccountClosureChecklist
import com.ixnevel.merchant.core.net.gen.AccountClosureConfirmed
import com.ixnevel.merchant.core.net.gen.AccountClosureStarted
import com.ixnevel.merchant.core.net.gen.AccountStartClosureRequest
import com.ixnevel.merchant.core.net.gen.AccountStatus
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.AccountRepository
import com.ixnevel.merchant.fake.FakeCall

// Fake 'AccountRepository' impl over FakeCall.
class FakeAccountRepository(private val call: FakeCall) : AccountRepository {
    override suspend fun getStatus(): ApiResult<AccountStatus> = call.json(
        op = Operations.accountGetStatus, serializer = AccountStatus.serializer(), idempotencyKey = null,
        query = emptyMap(), headers = emptyMap(), path = emptyMap(), body = null,
    )

    /**
     * The body is passed as a lambda, so apiJson encodes the request only if FakeCall invokes it.
     * The step-up token travels only in the X-Step-Up-Token header and never in the body or the
     * query.
     */
    override suspend fun startClosure(idempotencyKey: String, xStepUpToken: String, body: AccountStartClosureRequest): ApiResult<AccountClosureStarted> = call.json(
        op = Operations.accountStartClosure, serializer = AccountClosureStarted.serializer(),
        query = emptyMap(), headers = buildMap { put("Idempotency-Key", idempotencyKey); put("X-Step-Up-Token", xStepUpToken) }, path = emptyMap(),
        body = { apiJson.encodeToJsonElement(AccountStartClosureRequest.serializer(), body) }, idempotencyKey = idempotencyKey,
    )

    /**
     * No body is sent. The closure is identified only by the closureId path value, and the same
     * idempotency key goes in both the header and the argument.
     */
    override suspend fun confirmClosure(closureId: String, idempotencyKey: String): ApiResult<AccountClosureConfirmed> = call.json(
        op = Operations.accountConfirmClosure, serializer = AccountClosureConfirmed.serializer(),
        query = emptyMap(), headers = buildMap { put("Idempotency-Key", idempotencyKey) }, path = mapOf("closureId" to closureId), idempotencyKey = idempotencyKey,
        body = null,
    )

    /**
     * Cancelling carries no idempotency key at all, neither as a header nor as an argument, unlike
     * start and confirm.
     */
    override suspend fun cancelClosure(closureId: String): ApiResult<AccountClosureCancelled> = call.json(
        op = Operations.accountCancelClosure, serializer = AccountClosureCancelled.serializer(), idempotencyKey = null,
        query = emptyMap(), headers = emptyMap(), path = mapOf("closureId" to closureId), body = null,
    )

    override suspend fun getClosureChecklist(): ApiResult<AccountClosureChecklist> = call.json(
        op = Operations.accountGetClosureChecklist, serializer = AccountClosureChecklist.serializer(), idempotencyKey = null,
        query = emptyMap(), headers = emptyMap(), path = emptyMap(), body = null,
    )

    override suspend fun getClosure(closureId: String): ApiResult<AccountClosure> = call.json(
        op = Operations.accountGetClosure, serializer = AccountClosure.serializer(), idempotencyKey = null,
        query = emptyMap(), headers = emptyMap(), path = mapOf("closureId" to closureId), body = null,
    )
}
