/*
 * Implements the refund request operations by wrapping each RefundRequestsApi call in
 * ApiCall.json with its Operations entry, the serializer of its response type and the caller's
 * idempotency key (null for reads). The status filter is sent as its wire string.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RefundRequestsApi
import com.ixnevel.merchant.core.net.gen.RefundRequestsCreateRequest
import com.ixnevel.merchant.core.net.gen.RefundRequestsCreated
import com.ixnevel.merchant.core.net.gen.RefundRequestsDeclineRequest
import com.ixnevel.merchant.core.net.gen.RefundRequestsDeclined
import com.ixnevel.merchant.core.net.gen.RefundRequestsDetail
import com.ixnevel.merchant.core.net.gen.RefundRequestsPage
import com.ixnevel.merchant.core.net.gen.RefundRequestsStatus

/** The real [RefundRequestsRepository], backed by [RefundRequestsApi]. */
class RefundRequestsRepositoryImpl(
    private val api: RefundRequestsApi,
    private val call: ApiCall,
) : RefundRequestsRepository {
    override suspend fun createRefundRequest(paymentId: String, idempotencyKey: String, body: RefundRequestsCreateRequest): ApiResult<RefundRequestsCreated> =
        call.json(Operations.refundRequestsCreateRefundRequest, RefundRequestsCreated.serializer(), idempotencyKey) { api.createRefundRequest(paymentId, idempotencyKey, body) }

    override suspend fun listRefundRequests(status: RefundRequestsStatus?, mine: Boolean?, shopId: String?, cursor: String?, limit: Int?): ApiResult<RefundRequestsPage> =
        call.json(Operations.refundRequestsListRefundRequests, RefundRequestsPage.serializer(), null) { api.listRefundRequests(status?.wire, mine, shopId, cursor, limit) }

    override suspend fun declineRefundRequest(refundRequestId: String, idempotencyKey: String, body: RefundRequestsDeclineRequest): ApiResult<RefundRequestsDeclined> =
        call.json(Operations.refundRequestsDeclineRefundRequest, RefundRequestsDeclined.serializer(), idempotencyKey) { api.declineRefundRequest(refundRequestId, idempotencyKey, body) }

    override suspend fun getRefundRequest(refundRequestId: String): ApiResult<RefundRequestsDetail> =
        call.json(Operations.refundRequestsGetRefundRequest, RefundRequestsDetail.serializer(), null) { api.getRefundRequest(refundRequestId) }
}
