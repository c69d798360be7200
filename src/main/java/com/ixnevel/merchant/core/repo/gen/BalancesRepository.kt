package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.BalancesOwedDetail
import com.ixnevel.merchant.core.net.gen.BalancesOwedPaymentEnvelope
import com.ixnevel.merchant.core.net.gen.BalancesOwedPaymentRequest
import com.ixnevel.merchant.core.net.gen.BalancesOwedResolved
import com.ixnevel.merchant.core.net.gen.BalancesSummary

/**
 * Balances repository. Methods return [ApiResult]. Writes forward an
 * `Idempotency-Key` supplied by the caller.
 */
public interface BalancesRepository {
    /** Balances: Get balances, optionally for [shopId]. */
    public suspend fun getBalances(shopId: String? = null): ApiResult<BalancesSummary>

    /** Balances: Get owed detail, optionally for [shopId]. */
    public suspend fun getOwed(shopId: String? = null): ApiResult<BalancesOwedDetail>

    /** Balances: Log owed payment. */
    public suspend fun createOwedPayment(idempotencyKey: String, body: BalancesOwedPaymentRequest): ApiResult<BalancesOwedPaymentEnvelope>

    /** Balances: Of owed payment */
    public suspend fun getOwedPayment(owedPaymentId: String): ApiResult<BalancesOwedPaymentEnvelope>

    /** Balances: Mark owed paid. */
    public suspend fun resolveOwedPayment(owedPaymentId: String, idempotencyKey: String): ApiResult<BalancesOwedResolved>
}
