/*
 * Declares the suspend operations for payouts, each returning an ApiResult that wraps its response
 * model. Lookups by payout take a required payoutId. Listing, the calendar and the statement take
 * optional arguments that default to null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.PayoutsCalendar
import com.ixnevel.merchant.core.net.gen.PayoutsEnvelope
import com.ixnevel.merchant.core.net.gen.PayoutsPage
import com.ixnevel.merchant.core.net.gen.PayoutsResolved
import com.ixnevel.merchant.core.net.gen.PayoutsRetried
import com.ixnevel.merchant.core.net.gen.PayoutsStatementLink
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.core.net.gen.PayoutsType

/**
 * Repository contract for operation-group `Payouts`. Implementations return [ApiResult].
 */
interface PayoutsRepository {
    suspend fun getPayout(payoutId: String): ApiResult<PayoutsEnvelope>
    suspend fun getPayoutCalendar(from: String? = null, to: String? = null): ApiResult<PayoutsCalendar>
    suspend fun getPayoutStatement(payoutId: String, language: Language? = null): ApiResult<PayoutsStatementLink>
    /**
     * Every parameter defaults to null, so callers name only the filters they need. status takes a
     * list of values, while type takes a single one.
     */
    suspend fun listPayouts(cursor: String? = null, limit: Int? = null, status: List<PayoutsStatus>? = null, type: PayoutsType? = null, from: String? = null, to: String? = null, shopId: String? = null): ApiResult<PayoutsPage>
    /**
     * resolvePayout and retryPayout both require a non-null idempotency key, unlike the optional
     * ones elsewhere.
     */
    suspend fun resolvePayout(payoutId: String, idempotencyKey: String): ApiResult<PayoutsResolved>
    suspend fun retryPayout(payoutId: String, idempotencyKey: String): ApiResult<PayoutsRetried>
}
