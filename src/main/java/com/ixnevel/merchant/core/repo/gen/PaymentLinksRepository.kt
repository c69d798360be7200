package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentLinksCancelRequest
import com.ixnevel.merchant.core.net.gen.PaymentLinksCancelled
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreated
import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.core.net.gen.PaymentLinksPage
import com.ixnevel.merchant.core.net.gen.PaymentLinksReminded
import com.ixnevel.merchant.core.net.gen.PaymentLinksShareRequest
import com.ixnevel.merchant.core.net.gen.PaymentLinksShared
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus

/**
 * Repository for payment link operations.
 */
interface PaymentLinksRepository {

  /**
   * Cancel a payment link.
   */
  suspend fun cancelPaymentLink(
    paymentLinkId: String,
    idempotencyKey: String,
    body: PaymentLinksCancelRequest,
  ): ApiResult<PaymentLinksCancelled>

  /**
   * Create a payment link.
   */
  suspend fun createPaymentLink(
    idempotencyKey: String,
    body: PaymentLinksCreateRequest,
  ): ApiResult<PaymentLinksCreated>

  /**
   * A single payment link.
   */
  suspend fun getPaymentLink(paymentLinkId: String): ApiResult<PaymentLinksDetail>

  /**
   * List payment links with cursor pagination, optionally filtered.
   * @param cursor Cursor from a previous page.
   * @param limit Page size.
   * @param status Statuses to include. Omit for all statuses.
   * @param from Lower bound of the date range.
   * @param to Upper bound of the date range.
   * @param shopId Restrict to a single shop.
   * @param q Free-text search.
   */
  suspend fun listPaymentLinks(
    cursor: String? = null,
    limit: Int? = null,
    status: List<PaymentLinksStatus>? = null,
    from: String? = null,
    to: String? = null,
    shopId: String? = null,
    q: String? = null,
  ): ApiResult<PaymentLinksPage>

  /**
   * Send a reminder for a payment link.
   */
  suspend fun remindPaymentLink(
    paymentLinkId: String,
    idempotencyKey: String,
  ): ApiResult<PaymentLinksReminded>

  /**
   * Share a payment link.
   */
  suspend fun sharePaymentLink(
    paymentLinkId: String,
    idempotencyKey: String,
    body: PaymentLinksShareRequest,
  ): ApiResult<PaymentLinksShared>
}
