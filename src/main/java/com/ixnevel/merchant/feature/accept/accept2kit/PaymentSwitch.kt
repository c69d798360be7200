/*
 * Diverts a running payment by cancelling it, issuing a Raast QR code for it, or creating a
 * payment link bound to it, each through one network call whose result maps to a Cancelled or
 * Moved outcome. Each action keeps its own idempotency key in a field, created on the first
 * attempt and cleared once the server gives a final answer, so a retry on the same instance sends
 * the same key. Successful results go into graph.drafts for the next screen, and failures are
 * built for the screen given as here.
 */
package com.ixnevel.merchant.feature.accept.accept2kit

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreated
import com.ixnevel.merchant.core.net.gen.PaymentsCancelRequest
import com.ixnevel.merchant.core.net.gen.PaymentsCancelRequestReason
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import java.util.UUID

/**
 * Lets the customer divert from the running payment: cancel it, or move it
 * to a QR code or a payment link. Works from the [PaymentCtx] it is given.
 */
internal class PaymentSwitch(
    private val graph: AppGraph,
    private val here: ScreenId,
) {

    /** Cancels the payment in [ctx]. On success the created-payment draft is
     *  cleared. The idempotency key is kept across failed attempts so a retry
     *  reuses it. */
    suspend fun cancel(ctx: PaymentCtx): Cancelled {
        // With no payment id there is nothing to cancel on the server, so the cancel is reported
        // done without any call.
        val id = ctx.paymentId ?: return Cancelled.Done
        // A key left by an earlier failed attempt is reused; a new UUID is made and stored only
        // when none is held.
        val key = cancelKey ?: UUID.randomUUID().toString().also { cancelKey = it }
        return when (
            val r =
                graph.container.payments.cancelPayment(
                    paymentId = id,
                    idempotencyKey = key,
                    body = PaymentsCancelRequest(PaymentsCancelRequestReason.MerchantCancelled),
                )
        ) {
            is ApiResult.Ok -> {
                // The key is dropped so that a later cancel counts as a new request.
                cancelKey = null
                graph.drafts.clear(PaymentCreated::class)
                Cancelled.Done
            }
            // Cancel lost the race: the payment was already paid.
            is ApiResult.Problem if r.code == "already-paid" -> {
                cancelKey = null
                // The paid payment's id is read from the problem body, falling back to the id that
                // was sent.
                Cancelled.AlreadyPaid(paymentId = r.textObjectId("payment", "paymentId") ?: id)
            }
            is ApiResult.Problem if r.code == "authorisation-in-progress" -> {
                // This code and the two around it are final answers, so the key is cleared; any
                // other problem keeps it for a retry.
                cancelKey = null
                Cancelled.Deciding
            }
            is ApiResult.Problem if r.code == "attempt-outcome-unknown" -> {
                cancelKey = null
                Cancelled.Unsure
            }
            else -> Cancelled.Failed(failureOf(r, here))
        }
    }

    /** Raast by QR on the same payment. */
    suspend fun toQr(ctx: PaymentCtx): Moved {
        // Without a payment id there is nothing to attach a QR code to, so the customer goes back
        // to choosing a method.
        val id = ctx.paymentId ?: return Moved.Go(ScreenId.PAY_METHOD)
        val key = qrKey ?: UUID.randomUUID().toString().also { qrKey = it }
        return when (val r = graph.container.raastQr.issueQrCode(id, key)) {
            is ApiResult.Ok -> {
                qrKey = null
                // The issued QR code is stored as a draft for QR_SHOW, which is given the payment
                // id.
                graph.drafts.put(r.value)
                Moved.Go(ScreenId.QR_SHOW, id)
            }
            else -> Moved.Failed(failureOf(r, here))
        }
    }

    /** A payment link over the whole amount. Without an amount or currency
     *  the customer is sent back to pick a payment method. */
    suspend fun toLink(ctx: PaymentCtx): Moved {
        val amount = ctx.amountMinor ?: return Moved.Go(ScreenId.PAY_METHOD)
        val currency = ctx.currency ?: return Moved.Go(ScreenId.PAY_METHOD)
        val key = linkKey ?: UUID.randomUUID().toString().also { linkKey = it }
        return when (
            val r =
                graph.container.paymentLinks.createPaymentLink(
                    idempotencyKey = key,
                    body =
                        PaymentLinksCreateRequest(
                            amountMinor = amount,
                            currency = currency,
                            language = graph.apiLanguage,
                            // Binds the link to the running payment.
                            replacesPaymentId = ctx.paymentId,
                        ),
                )
        ) {
            is ApiResult.Ok -> {
                linkKey = null
                graph.drafts.put(r.value)
                // The next screen gets the new link's id, read from the stored value.
                Moved.Go(ScreenId.LINK_CREATED, (r.value as PaymentLinksCreated).paymentLink.paymentLinkId)
            }
            else -> Moved.Failed(failureOf(r, here))
        }
    }

    /**
     * Each action has its own key, so a retry of one action never reuses another action's key.
     */
    private var cancelKey: String? = null
    private var linkKey: String? = null
    private var qrKey: String? = null
}
