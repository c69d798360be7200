/*
 * Declares the refund request operations. Creating and declining take an idempotency key along
 * with a body, while listing and fetching are plain reads. Every operation returns an ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.RefundRequestsCreateRequest
import com.ixnevel.merchant.core.net.gen.RefundRequestsCreated
import com.ixnevel.merchant.core.net.gen.RefundRequestsDeclineRequest
import com.ixnevel.merchant.core.net.gen.RefundRequestsDeclined
import com.ixnevel.merchant.core.net.gen.RefundRequestsDetail
import com.ixnevel.merchant.core.net.gen.RefundRequestsPage
import com.ixnevel.merchant.core.net.gen.RefundRequestsStatus

interface RefundRequestsRepository {
    suspend fun createRefundRequest(paymentId: String, idempotencyKey: String, body: RefundRequestsCreateRequest): ApiResult<RefundRequestsCreated>
    /**
     * Every argument defaults to null, so calling listRefundRequests() with no arguments is valid.
     * Cursor and limit are passed for paging through a RefundRequestsPage.
     */
    suspend fun listRefundRequests(status: RefundRequestsStatus? = null, mine: Boolean? = null, shopId: String? = null, cursor: String? = null, limit: Int? = null): ApiResult<RefundRequestsPage>
    suspend fun declineRefundRequest(refundRequestId: String, idempotencyKey: String, body: RefundRequestsDeclineRequest): ApiResult<RefundRequestsDeclined>
    suspend fun getRefundRequest(refundRequestId: String): ApiResult<RefundRequestsDetail>
}
