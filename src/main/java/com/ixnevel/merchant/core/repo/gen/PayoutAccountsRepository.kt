/*
 * Declares the suspending calls for payout accounts and returns an ApiResult from each. The calls
 * list, read, create, rename, remove and promote accounts, check an IBAN, retry verification and
 * submit a bank letter. Account changes are started by startChange, then read and cancelled by
 * changeId. Three extra arguments recur: a required idempotencyKey on the create, cancel, remove,
 * bank-letter and make-primary calls, and a required xStepUpToken on startChange and
 * removeAccount. An optional ifMatch, defaulting to null, appears on every call that takes a body
 * except validateIban.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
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
 * Contract for the **Payout Accounts** endpoint group.
 */
interface PayoutAccountsRepository {
    /**
     * Paging uses cursor and limit. Unlike the payments list, shopId here is a single optional
     * String, not a list.
     */
    suspend fun listPayoutAccounts(cursor: String? = null, limit: Int? = null, shopId: String? = null): ApiResult<PayoutAccountsList>

    /**
     * Of the calls that take a body, only validateIban needs no idempotency key, no step-up token
     * and no ifMatch.
     */
    suspend fun validateIban(body: PayoutAccountsIbanCheckRequest): ApiResult<PayoutAccountsIbanCheck>

    suspend fun createAccount(idempotencyKey: String, body: PayoutAccountsCreateRequest, ifMatch: String? = null): ApiResult<PayoutAccountsCreated>

    /**
     * startChange requires a step-up token but no idempotencyKey and returns a
     * PayoutAccountsChangeFlow. The change is then handled by changeId through getAccountChange
     * and cancelAccountChange.
     */
    suspend fun startChange(xStepUpToken: String, body: PayoutAccountsStartChangeRequest, ifMatch: String? = null): ApiResult<PayoutAccountsChangeFlow>

    suspend fun getAccountChange(changeId: String): ApiResult<PayoutAccountsChange>

    suspend fun cancelAccountChange(changeId: String, idempotencyKey: String, body: PayoutAccountsCancelRequest, ifMatch: String? = null): ApiResult<PayoutAccountsCancelled>

    suspend fun getAccount(payoutAccountId: String): ApiResult<PayoutAccountsDetail>

    /**
     * Only removeAccount requires both an idempotencyKey and an xStepUpToken. On success it
     * carries Unit rather than a model.
     */
    suspend fun removeAccount(payoutAccountId: String, idempotencyKey: String, xStepUpToken: String, body: PayoutAccountsRemoveRequest, ifMatch: String? = null): ApiResult<Unit>

    /**
     * renameAccount and retryVerification are the changing calls with no idempotencyKey; they take
     * just the id, a body and the optional ifMatch.
     */
    suspend fun renameAccount(payoutAccountId: String, body: PayoutAccountsRenameRequest, ifMatch: String? = null): ApiResult<PayoutAccountsRenamed>

    suspend fun submitBankLetter(payoutAccountId: String, idempotencyKey: String, body: PayoutAccountsBankLetterRequest, ifMatch: String? = null): ApiResult<PayoutAccountsBankLetterReceived>

    suspend fun retryVerification(payoutAccountId: String, body: PayoutAccountsRetryRequest, ifMatch: String? = null): ApiResult<PayoutAccountsRetried>

    suspend fun makePrimary(payoutAccountId: String, idempotencyKey: String, body: PayoutAccountsMakePrimaryRequest, ifMatch: String? = null): ApiResult<PayoutAccountsPrimaryChange>
}
