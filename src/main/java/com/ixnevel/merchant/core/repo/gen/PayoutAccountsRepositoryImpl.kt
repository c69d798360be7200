/*
 * Implements the payout-accounts repository by forwarding each method to the matching
 * PayoutAccountsApi request, wrapped in an ApiCall helper that returns an ApiResult. Every method
 * hands ApiCall the same four things: an operation entry from Operations, a serializer for the
 * expected response type (or uses the empty variant when no body comes back), an idempotency key
 * or null, and a lambda that performs the API request. The class keeps no state of its own beyond
 * these two collaborators, so calls are independent and may run in any order.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.PayoutAccountsApi
import com.ixnevel.merchant.core.net.gen.PayoutAccountsBankLetterReceived
import com.ixnevel.merchant.core.net.gen.PayoutAccountsBankLetterRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCancelRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCancelled
import com.ixnevel.merchant.core.net.gen.PayoutAccountsChange
import com.ixnevel.merchant.core.net.gen.PayoutAccountsChangeFlow
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreateRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreated
import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.core.net.gen.PayoutAccountsIbanCheck
import com.ixnevel.merchant.core.net.gen.PayoutAccountsIbanCheckRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsList
import com.ixnevel.merchant.core.net.gen.PayoutAccountsMakePrimaryRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsPrimaryChange
import com.ixnevel.merchant.core.net.gen.PayoutAccountsRemoveRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsRenameRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsRenamed
import com.ixnevel.merchant.core.net.gen.PayoutAccountsRetried
import com.ixnevel.merchant.core.net.gen.PayoutAccountsRetryRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStartChangeRequest

/**
 * Both dependencies are supplied by the caller. Every response is produced by ApiCall running the
 * lambda given to it, so how requests are sent and how their results are mapped is decided there,
 * not here.
 */
class PayoutAccountsRepositoryImpl(
    private val api: PayoutAccountsApi,
    private val call: ApiCall,
) : PayoutAccountsRepository {
    /**
     * The repository signature takes body before ifMatch, but the API expects ifMatch first, so
     * the lambda swaps them. The same idempotencyKey goes both to ApiCall and into the API request
     * itself.
     */
    override suspend fun cancelAccountChange(changeId: String, idempotencyKey: String, body: PayoutAccountsCancelRequest, ifMatch: String?): ApiResult<PayoutAccountsCancelled> =
        call.json(Operations.payoutAccountsCancelAccountChange, PayoutAccountsCancelled.serializer(), idempotencyKey = idempotencyKey) { api.cancelAccountChange(changeId, idempotencyKey, ifMatch, body) }
    override suspend fun createAccount(idempotencyKey: String, body: PayoutAccountsCreateRequest, ifMatch: String?): ApiResult<PayoutAccountsCreated> =
        call.json(Operations.payoutAccountsCreateAccount, PayoutAccountsCreated.serializer(), idempotencyKey = idempotencyKey) { api.createAccount(idempotencyKey, ifMatch, body) }
    /**
     * Read-only lookups have no idempotency key parameter and always pass null to ApiCall.
     */
    override suspend fun getAccount(payoutAccountId: String): ApiResult<PayoutAccountsDetail> =
        call.json(Operations.payoutAccountsGetAccount, PayoutAccountsDetail.serializer(), idempotencyKey = null) { api.getAccount(payoutAccountId) }
    override suspend fun getAccountChange(changeId: String): ApiResult<PayoutAccountsChange> =
        call.json(Operations.payoutAccountsGetAccountChange, PayoutAccountsChange.serializer(), idempotencyKey = null) { api.getAccountChange(changeId) }
    /**
     * cursor, limit and shopId are forwarded unchanged, nulls included. No page size or cursor
     * default is applied in this class.
     */
    override suspend fun listPayoutAccounts(cursor: String?, limit: Int?, shopId: String?): ApiResult<PayoutAccountsList> =
        call.json(Operations.payoutAccountsListPayoutAccounts, PayoutAccountsList.serializer(), idempotencyKey = null) { api.listPayoutAccounts(cursor, limit, shopId) }
    override suspend fun makePrimary(payoutAccountId: String, idempotencyKey: String, body: PayoutAccountsMakePrimaryRequest, ifMatch: String?): ApiResult<PayoutAccountsPrimaryChange> =
        call.json(Operations.payoutAccountsMakePrimary, PayoutAccountsPrimaryChange.serializer(), idempotencyKey = idempotencyKey) { api.makePrimary(payoutAccountId, idempotencyKey, ifMatch, body) }
    /**
     * Uses the empty variant because the result carries no payload, giving ApiResult<Unit>. The
     * step-up token is placed between idempotencyKey and ifMatch in the API argument list.
     */
    override suspend fun removeAccount(payoutAccountId: String, idempotencyKey: String, xStepUpToken: String, body: PayoutAccountsRemoveRequest, ifMatch: String?): ApiResult<Unit> =
        call.empty(Operations.payoutAccountsRemoveAccount, idempotencyKey = idempotencyKey) { api.removeAccount(payoutAccountId, idempotencyKey, xStepUpToken, ifMatch, body) }
    /**
     * Rename and retry both send a body and an ifMatch value, but neither takes an idempotency
     * key, so ApiCall receives null for both.
     */
    override suspend fun renameAccount(payoutAccountId: String, body: PayoutAccountsRenameRequest, ifMatch: String?): ApiResult<PayoutAccountsRenamed> =
        call.json(Operations.payoutAccountsRenameAccount, PayoutAccountsRenamed.serializer(), idempotencyKey = null) { api.renameAccount(payoutAccountId, ifMatch, body) }
    override suspend fun retryVerification(payoutAccountId: String, body: PayoutAccountsRetryRequest, ifMatch: String?): ApiResult<PayoutAccountsRetried> =
        call.json(Operations.payoutAccountsRetryVerification, PayoutAccountsRetried.serializer(), idempotencyKey = null) { api.retryVerification(payoutAccountId, ifMatch, body) }
    /**
     * Requires a step-up token but takes no idempotency key. ApiCall gets null, while the token
     * goes only into the API request.
     */
    override suspend fun startChange(xStepUpToken: String, body: PayoutAccountsStartChangeRequest, ifMatch: String?): ApiResult<PayoutAccountsChangeFlow> =
        call.json(Operations.payoutAccountsStartChange, PayoutAccountsChangeFlow.serializer(), idempotencyKey = null) { api.startChange(xStepUpToken, ifMatch, body) }
    /**
     * Follows the same pattern as cancel and makePrimary: the key goes to both ApiCall and the
     * API, and ifMatch is moved ahead of body.
     */
    override suspend fun submitBankLetter(payoutAccountId: String, idempotencyKey: String, body: PayoutAccountsBankLetterRequest, ifMatch: String?): ApiResult<PayoutAccountsBankLetterReceived> =
        call.json(Operations.payoutAccountsSubmitBankLetter, PayoutAccountsBankLetterReceived.serializer(), idempotencyKey = idempotencyKey) { api.submitBankLetter(payoutAccountId, idempotencyKey, ifMatch, body) }
    /**
     * Takes only a request body, with no path id, ifMatch or idempotency key.
     */
    override suspend fun validateIban(body: PayoutAccountsIbanCheckRequest): ApiResult<PayoutAccountsIbanCheck> =
        call.json(Operations.payoutAccountsValidateIban, PayoutAccountsIbanCheck.serializer(), idempotencyKey = null) { api.validateIban(body) }
}
