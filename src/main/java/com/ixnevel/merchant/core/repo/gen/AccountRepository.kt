/*
 * Declares the suspending calls for account status and the account closure flow, each returning an
 * ApiResult of its own response type. Only confirming and starting a closure take an idempotency
 * key. Starting also takes a step-up token and a request body.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AccountClosure
import com.ixnevel.merchant.core.net.gen.AccountClosureCancelled
import com.ixnevel.merchant.core.net.gen.AccountClosureChecklist
import com.ixnevel.merchant.core.net.gen.AccountClosureConfirmed
import com.ixnevel.merchant.core.net.gen.AccountClosureStarted
import com.ixnevel.merchant.core.net.gen.AccountStartClosureRequest
import com.ixnevel.merchant.core.net.gen.AccountStatus

interface AccountRepository {
    suspend fun cancelClosure(closureId: String): ApiResult<AccountClosureCancelled>

    suspend fun confirmClosure(closureId: String, idempotencyKey: String): ApiResult<AccountClosureConfirmed>
    suspend fun getClosure(closureId: String): ApiResult<AccountClosure>

    suspend fun getClosureChecklist(): ApiResult<AccountClosureChecklist>
    suspend fun getStatus(): ApiResult<AccountStatus>

    suspend fun startClosure(
        idempotencyKey: String,
        xStepUpToken: String,
        body: AccountStartClosureRequest,
    ): ApiResult<AccountClosureStarted>
}
