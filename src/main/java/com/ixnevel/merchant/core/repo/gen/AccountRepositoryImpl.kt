/*
 * Implements the account operations by wrapping each AccountApi request in a block passed to
 * ApiCall.json, together with the operation's identifier from Operations and the serializer for
 * its response type. The block is not run here: call.json receives it and returns the ApiResult.
 * The class holds no state beyond the two injected dependencies.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AccountApi
import com.ixnevel.merchant.core.net.gen.AccountClosure
import com.ixnevel.merchant.core.net.gen.AccountClosureCancelled
import com.ixnevel.merchant.core.net.gen.AccountClosureChecklist
import com.ixnevel.merchant.core.net.gen.AccountClosureConfirmed
import com.ixnevel.merchant.core.net.gen.AccountClosureStarted
import com.ixnevel.merchant.core.net.gen.AccountStartClosureRequest
import com.ixnevel.merchant.core.net.gen.AccountStatus
import com.ixnevel.merchant.core.net.gen.Operations

class AccountRepositoryImpl(private val api: AccountApi, private val call: ApiCall) : AccountRepository {
    override suspend fun cancelClosure(closureId: String): ApiResult<AccountClosureCancelled> = call.json(Operations.accountCancelClosure, AccountClosureCancelled.serializer(), null) { api.cancelClosure(closureId) }
    /**
     * The same idempotencyKey goes both to call.json and into the API request itself, so the
     * wrapper and the request carry one key. Operations without a key pass null to call.json
     * instead.
     */
    override suspend fun confirmClosure(closureId: String, idempotencyKey: String): ApiResult<AccountClosureConfirmed> = call.json(Operations.accountConfirmClosure, AccountClosureConfirmed.serializer(), idempotencyKey) { api.confirmClosure(closureId, idempotencyKey) }
    override suspend fun getClosure(closureId: String): ApiResult<AccountClosure> = call.json(Operations.accountGetClosure, AccountClosure.serializer(), null) { api.getClosure(closureId) }
    override suspend fun getClosureChecklist(): ApiResult<AccountClosureChecklist> = call.json(Operations.accountGetClosureChecklist, AccountClosureChecklist.serializer(), null) { api.getClosureChecklist() }
    override suspend fun getStatus(): ApiResult<AccountStatus> = call.json(Operations.accountGetStatus, AccountStatus.serializer(), null) { api.getStatus() }
    /**
     * As in confirmClosure, idempotencyKey is passed twice. The step-up token and the body go only
     * into the API request.
     */
    override suspend fun startClosure(idempotencyKey: String, xStepUpToken: String, body: AccountStartClosureRequest): ApiResult<AccountClosureStarted> = call.json(Operations.accountStartClosure, AccountClosureStarted.serializer(), idempotencyKey) { api.startClosure(idempotencyKey, xStepUpToken, body) }
}
