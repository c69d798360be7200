/*
 * Turns each repository call into a PaymentLinksApi request wrapped in a lambda, which is handed
 * to call.json together with an Operations id and the serializer for the expected response type,
 * and returns the ApiResult that comes back. The two constructor fields are read-only and shared
 * by every method. No method depends on another, so calls can come in any order.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.PaymentLinksApi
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
 * Implementation of [PaymentLinksRepository].
 *
 * Every method delegates to [ApiCall.json]; mutations also pass their idempotency key.
 */
public class PaymentLinksRepositoryImpl(
  private val api: PaymentLinksApi,
  private val call: ApiCall,
) : PaymentLinksRepository {
  /**
   * The same idempotencyKey goes both to call.json and into the api request, so the two always
   * carry one value.
   */
  override suspend fun cancelPaymentLink(
    paymentLinkId: String,
    idempotencyKey: String,
    body: PaymentLinksCancelRequest,
  ): ApiResult<PaymentLinksCancelled> = call.json(
    operationId = Operations.paymentLinksCancelPaymentLink,
    serializer = PaymentLinksCancelled.serializer(),
    idempotencyKey = idempotencyKey,
  ) { api.cancelPaymentLink(paymentLinkId = paymentLinkId, idempotencyKey = idempotencyKey, body = body) }

  /**
   * Creation has no link id yet, so the key and body are all that identify this request.
   */
  override suspend fun createPaymentLink(
    idempotencyKey: String,
    body: PaymentLinksCreateRequest,
  ): ApiResult<PaymentLinksCreated> = call.json(
    operationId = Operations.paymentLinksCreatePaymentLink,
    serializer = PaymentLinksCreated.serializer(),
    idempotencyKey = idempotencyKey,
  ) { api.createPaymentLink(idempotencyKey = idempotencyKey, body = body) }

  /**
   * Reads pass a null idempotencyKey to call.json, as listPaymentLinks does.
   */
  override suspend fun getPaymentLink(paymentLinkId: String): ApiResult<PaymentLinksDetail> = call.json(
    operationId = Operations.paymentLinksGetPaymentLink,
    serializer = PaymentLinksDetail.serializer(),
    idempotencyKey = null,
  ) { api.getPaymentLink(paymentLinkId = paymentLinkId) }

  /**
   * The default values live on the interface, so an omitted filter arrives here as null.
   */
  override suspend fun listPaymentLinks(
    cursor: String?,
    limit: Int?,
    status: List<PaymentLinksStatus>?,
    from: String?,
    to: String?,
    shopId: String?,
    q: String?,
  ): ApiResult<PaymentLinksPage> = call.json(
    operationId = Operations.paymentLinksListPaymentLinks,
    serializer = PaymentLinksPage.serializer(),
    idempotencyKey = null,
  ) {
    // Converts each status to its wire value, keeping order. For example, two statuses become two
    // wire values. A null list stays null, so the filter is omitted, and an empty list stays
    // empty.
    val statusReqRight = status?.map { it.wire }
    // Every other filter is forwarded unchanged, nulls included.
    api.listPaymentLinks(
      cursor = cursor,
      limit = limit,
      status = statusReqRight,
      from = from,
      to = to,
      shopId = shopId,
      q = q,
    )
  }

  /**
   * A reminder has no body, so the link id and key are the whole request.
   */
  override suspend fun remindPaymentLink(
    paymentLinkId: String,
    idempotencyKey: String,
  ): ApiResult<PaymentLinksReminded> = call.json(
    operationId = Operations.paymentLinksRemindPaymentLink,
    serializer = PaymentLinksReminded.serializer(),
    idempotencyKey = idempotencyKey,
  ) { api.remindPaymentLink(paymentLinkId = paymentLinkId, idempotencyKey = idempotencyKey) }

  /**
   * Follows the same key rule as cancelPaymentLink.
   */
  override suspend fun sharePaymentLink(
    paymentLinkId: String,
    idempotencyKey: String,
    body: PaymentLinksShareRequest,
  ): ApiResult<PaymentLinksShared> = call.json(
    operationId = Operations.paymentLinksSharePaymentLink,
    serializer = PaymentLinksShared.serializer(),
    idempotencyKey = idempotencyKey,
  ) { api.sharePaymentLink(paymentLinkId = paymentLinkId, idempotencyKey = idempotencyKey, body = body) }
}
