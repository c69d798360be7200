/*
 * Implements PayoutAccountsRepository by turning each method's arguments into one call on the
 * shared FakeCall. Each call carries an operation id from Operations, path parameters, query
 * parameters as lists of strings and a header map. Operations with a body also pass a lambda that
 * encodes the request with apiJson. Most methods use call.json together with the serializer of the
 * expected response type. removeAccount uses call.empty instead and yields ApiResult<Unit>. The
 * class holds only the FakeCall reference and keeps no state, so its methods are independent and
 * can be called in any order.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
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
import com.ixnevel.merchant.core.repo.gen.PayoutAccountsRepository
import com.ixnevel.merchant.fake.FakeCall

/** Payout accounts repository that routes every operation through [FakeCall]. */
class FakePayoutAccountsRepository(private val call: FakeCall) : PayoutAccountsRepository {
    /**
     * The change id fills the changeId path parameter. The idempotency key is handed over twice,
     * once as the idempotencyKey argument and once as the Idempotency-Key header, so both carry
     * the same value. The body is passed as a lambda, so apiJson encodes it only when FakeCall
     * invokes it, and never if FakeCall does not.
     */
    override suspend fun cancelAccountChange(
        changeId: String,
        idempotencyKey: String,
        body: PayoutAccountsCancelRequest,
        ifMatch: String?,
    ): ApiResult<PayoutAccountsCancelled> = call.json(
        op = Operations.payoutAccountsCancelAccountChange,
        serializer = PayoutAccountsCancelled.serializer(),
        path = mapOf("changeId" to changeId), idempotencyKey = idempotencyKey,
        query = emptyMap(),
        headers = buildMap {
            put("Idempotency-Key", idempotencyKey)
            // If-Match is added only when the caller supplies one. A null ifMatch leaves the
            // header out of the map entirely rather than sending an empty value.
            if (ifMatch != null) put("If-Match", ifMatch)
        },
        body = { apiJson.encodeToJsonElement(PayoutAccountsCancelRequest.serializer(), body) },
    )

    /**
     * This write has no path parameters. Its only per-request values are the idempotency key (sent
     * as both argument and header), the optional If-Match and the lazily encoded create request.
     */
    override suspend fun createAccount(
        idempotencyKey: String,
        body: PayoutAccountsCreateRequest,
        ifMatch: String?,
    ): ApiResult<PayoutAccountsCreated> = call.json(
        op = Operations.payoutAccountsCreateAccount,
        serializer = PayoutAccountsCreated.serializer(),
        path = emptyMap(), idempotencyKey = idempotencyKey,
        query = emptyMap(),
        headers = buildMap {
            put("Idempotency-Key", idempotencyKey)
            if (ifMatch != null) put("If-Match", ifMatch)
        },
        body = { apiJson.encodeToJsonElement(PayoutAccountsCreateRequest.serializer(), body) },
    )

    /**
     * This is a read-only lookup. idempotencyKey and body are null and the header map is
     * empty, so the request is defined by the operation and the payoutAccountId path parameter
     * alone.
     */
    override suspend fun getAccount(payoutAccountId: String): ApiResult<PayoutAccountsDetail> = call.json(
        op = Operations.payoutAccountsGetAccount,
        serializer = PayoutAccountsDetail.serializer(),
        idempotencyKey = null,
        path = mapOf("payoutAccountId" to payoutAccountId),
        query = emptyMap(),
        headers = emptyMap(),
        body = null,
    )

    /**
     * This lookup has the same shape as getAccount, keyed by the changeId path parameter instead,
     * with no body, headers or idempotency key.
     */
    override suspend fun getAccountChange(changeId: String): ApiResult<PayoutAccountsChange> = call.json(
        op = Operations.payoutAccountsGetAccountChange,
        serializer = PayoutAccountsChange.serializer(),
        idempotencyKey = null,
        path = mapOf("changeId" to changeId),
        query = emptyMap(),
        headers = emptyMap(),
        body = null,
    )

    /**
     * Each non-null filter becomes a one-element list under its query name, and null filters are
     * skipped. Calling with all three arguments null sends an empty query map.
     */
    override suspend fun listPayoutAccounts(
        cursor: String?,
        limit: Int?,
        shopId: String?,
    ): ApiResult<PayoutAccountsList> = call.json(
        op = Operations.payoutAccountsListPayoutAccounts,
        serializer = PayoutAccountsList.serializer(),
        idempotencyKey = null,
        path = emptyMap(),
        query = buildMap {
            if (cursor != null) put("cursor", listOf(cursor))
            // limit is sent as its decimal text, so a limit of 25 becomes "limit" to listOf("25").
            if (limit != null) put("limit", listOf(limit.toString()))
            if (shopId != null) put("shopId", listOf(shopId))
        },
        headers = emptyMap(),
        body = null,
    )

    /**
     * The account id goes into the path. The idempotency key is sent both as the argument and as
     * the Idempotency-Key header, with If-Match added only when given.
     */
    override suspend fun makePrimary(
        payoutAccountId: String,
        idempotencyKey: String,
        body: PayoutAccountsMakePrimaryRequest,
        ifMatch: String?,
    ): ApiResult<PayoutAccountsPrimaryChange> = call.json(
        op = Operations.payoutAccountsMakePrimary,
        serializer = PayoutAccountsPrimaryChange.serializer(),
        path = mapOf("payoutAccountId" to payoutAccountId), idempotencyKey = idempotencyKey,
        query = emptyMap(),
        headers = buildMap {
            put("Idempotency-Key", idempotencyKey)
            if (ifMatch != null) put("If-Match", ifMatch)
        },
        body = { apiJson.encodeToJsonElement(PayoutAccountsMakePrimaryRequest.serializer(), body) },
    )

    /**
     * This method uses call.empty instead of call.json and passes no serializer, so a success
     * carries only Unit. Idempotency-Key and X-Step-Up-Token are always put into the headers, and
     * If-Match only when non-null.
     */
    override suspend fun removeAccount(
        payoutAccountId: String,
        idempotencyKey: String,
        xStepUpToken: String,
        body: PayoutAccountsRemoveRequest,
        ifMatch: String?,
    ): ApiResult<Unit> = call.empty(
        op = Operations.payoutAccountsRemoveAccount,
        path = mapOf("payoutAccountId" to payoutAccountId), idempotencyKey = idempotencyKey,
        query = emptyMap(),
        headers = buildMap {
            put("Idempotency-Key", idempotencyKey)
            put("X-Step-Up-Token", xStepUpToken)
            if (ifMatch != null) put("If-Match", ifMatch)
        },
        body = { apiJson.encodeToJsonElement(PayoutAccountsRemoveRequest.serializer(), body) },
    )

    /**
     * Like retryVerification, rename passes idempotencyKey = null and sets no Idempotency-Key
     * header. Its header map holds at most If-Match.
     */
    override suspend fun renameAccount(
        payoutAccountId: String,
        body: PayoutAccountsRenameRequest,
        ifMatch: String?,
    ): ApiResult<PayoutAccountsRenamed> = call.json(
        op = Operations.payoutAccountsRenameAccount,
        serializer = PayoutAccountsRenamed.serializer(),
        path = mapOf("payoutAccountId" to payoutAccountId), idempotencyKey = null,
        query = emptyMap(),
        headers = buildMap {
            if (ifMatch != null) put("If-Match", ifMatch)
        },
        body = { apiJson.encodeToJsonElement(PayoutAccountsRenameRequest.serializer(), body) },
    )

    /**
     * There is no idempotency key here, so the headers are empty unless ifMatch is given. The
     * account id fills the payoutAccountId path parameter.
     */
    override suspend fun retryVerification(
        payoutAccountId: String,
        body: PayoutAccountsRetryRequest,
        ifMatch: String?,
    ): ApiResult<PayoutAccountsRetried> = call.json(
        op = Operations.payoutAccountsRetryVerification,
        serializer = PayoutAccountsRetried.serializer(),
        path = mapOf("payoutAccountId" to payoutAccountId), idempotencyKey = null,
        query = emptyMap(),
        headers = buildMap {
            if (ifMatch != null) put("If-Match", ifMatch)
        },
        body = { apiJson.encodeToJsonElement(PayoutAccountsRetryRequest.serializer(), body) },
    )

    /**
     * This method takes no ids, so the path and query maps are empty. X-Step-Up-Token is always
     * set, If-Match is optional and idempotencyKey is null.
     */
    override suspend fun startChange(
        xStepUpToken: String,
        body: PayoutAccountsStartChangeRequest,
        ifMatch: String?,
    ): ApiResult<PayoutAccountsChangeFlow> = call.json(
        op = Operations.payoutAccountsStartChange,
        serializer = PayoutAccountsChangeFlow.serializer(),
        idempotencyKey = null,
        path = emptyMap(),
        query = emptyMap(),
        headers = buildMap {
            put("X-Step-Up-Token", xStepUpToken)
            if (ifMatch != null) put("If-Match", ifMatch)
        },
        body = { apiJson.encodeToJsonElement(PayoutAccountsStartChangeRequest.serializer(), body) },
    )

    /**
     * The account id goes into the path. Idempotency-Key is always set from idempotencyKey, which
     * is also passed as the argument, and If-Match is set only when supplied.
     */
    override suspend fun submitBankLetter(
        payoutAccountId: String,
        idempotencyKey: String,
        body: PayoutAccountsBankLetterRequest,
        ifMatch: String?,
    ): ApiResult<PayoutAccountsBankLetterReceived> = call.json(
        op = Operations.payoutAccountsSubmitBankLetter,
        serializer = PayoutAccountsBankLetterReceived.serializer(),
        path = mapOf("payoutAccountId" to payoutAccountId), idempotencyKey = idempotencyKey,
        query = emptyMap(),
        headers = buildMap {
            put("Idempotency-Key", idempotencyKey)
            if (ifMatch != null) put("If-Match", ifMatch)
        },
        body = { apiJson.encodeToJsonElement(PayoutAccountsBankLetterRequest.serializer(), body) },
    )

    /**
     * This call sends only the encoded IBAN-check request, with no path or query values, no
     * headers and no idempotency key.
     */
    override suspend fun validateIban(body: PayoutAccountsIbanCheckRequest): ApiResult<PayoutAccountsIbanCheck> = call.json(
        op = Operations.payoutAccountsValidateIban,
        serializer = PayoutAccountsIbanCheck.serializer(),
        idempotencyKey = null,
        path = emptyMap(),
        query = emptyMap(),
        headers = emptyMap(),
        body = { apiJson.encodeToJsonElement(PayoutAccountsIbanCheckRequest.serializer(), body) },
    )
}
