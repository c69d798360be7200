/*
 * Builds paged payment-list requests against the repository. `read` maps each field of a TxnFilter
 * to the generated backend enums, `search` sends only a text query, and `key` gives each returned
 * row an identity. Both fetchers pass the cursor and limit through unchanged. A filter value of
 * ALL or ANY becomes null, so that criterion is left unset in the request.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentListItem
import com.ixnevel.merchant.core.net.gen.PaymentMethod
import com.ixnevel.merchant.core.net.gen.PaymentPage
import com.ixnevel.merchant.core.net.gen.PaymentRefundState
import com.ixnevel.merchant.core.net.gen.PaymentSettlementState
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.PaymentsListPaymentsPeriod
import com.ixnevel.merchant.core.repo.gen.PaymentsRepository

/**
 * Turns the screen's [TxnFilter] into a generated `listPayments` request.
 *
 * The period, date range, status, refund state, method, settlement and amount
 * bounds are all sent to the backend; an explicit date range is only sent for
 * [TxnPeriod.CUSTOM] without a preset.
 */
object TxnQuery {

    /**
     * `includeRefunds` is sent as true or as null, never as false.
     */
    suspend fun read(
        repo: PaymentsRepository,
        filter: TxnFilter,
        includeRefunds: Boolean,
        cursor: String?,
        limit: Int = PAGE,
    ): ApiResult<PaymentPage> {
        // Status and refund state are kept apart. PAID, FAILED and PENDING map to payment
        // statuses, while REFUNDED falls into `else`, leaving status null and setting refund state
        // below.
        val status = when (filter.status) {
            TxnStatus.PAID -> listOf(PaymentStatus.Succeeded)
            TxnStatus.FAILED -> listOf(PaymentStatus.Declined, PaymentStatus.Failed)
            // Because UnknownValue is listed only here, rows with that status are reachable only
            // through the PENDING or ALL filters.
            TxnStatus.PENDING -> listOf(
                PaymentStatus.Open, PaymentStatus.Processing, PaymentStatus.UnknownValue,
            )
            else -> null
        }
        // Partly and fully refunded payments both count as REFUNDED.
        val refund = if (filter.status == TxnStatus.REFUNDED) {
            listOf(PaymentRefundState.PartlyRefunded, PaymentRefundState.Refunded)
        } else {
            null
        }
        val method = when (filter.method) {
            TxnMethod.TAP -> listOf(PaymentMethod.CardPresent)
            // QR covers both the Raast and static QR methods.
            TxnMethod.QR -> listOf(PaymentMethod.RaastQr, PaymentMethod.StaticQr)
            TxnMethod.LINK -> listOf(PaymentMethod.PaymentLink)
            TxnMethod.ALL -> null
        }
        // PENDING means not yet paid out, so both clearing and available funds match it.
        val settlement = when (filter.settlement) {
            TxnSettlement.PENDING ->
                listOf(PaymentSettlementState.Clearing, PaymentSettlementState.Available)
            TxnSettlement.SETTLED -> listOf(PaymentSettlementState.PaidOut)
            TxnSettlement.ANY -> null
        }
        // For example, CUSTOM with a preset sends period Custom and that preset, with from and to
        // null. CUSTOM without a preset sends from and to instead. TODAY, WEEK or MONTH sends
        // neither a preset nor dates.
        return repo.listPayments(
            cursor = cursor,
            limit = limit,
            period = when (filter.period) {
                TxnPeriod.TODAY -> PaymentsListPaymentsPeriod.Today
                TxnPeriod.WEEK -> PaymentsListPaymentsPeriod.Week
                TxnPeriod.MONTH -> PaymentsListPaymentsPeriod.Month
                TxnPeriod.CUSTOM -> PaymentsListPaymentsPeriod.Custom
            },
            datePreset = if (filter.period == TxnPeriod.CUSTOM) filter.preset else null,
            from = if (filter.period == TxnPeriod.CUSTOM && filter.preset == null) filter.from else null,
            to = if (filter.period == TxnPeriod.CUSTOM && filter.preset == null) filter.to else null,
            status = status,
            refundState = refund,
            method = method,
            settlementState = settlement,
            amountMinMinor = filter.amountMinMinor,
            amountMaxMinor = filter.amountMaxMinor,
            includeRefunds = if (includeRefunds) true else null,
        )
    }

    /**
     * A typed search. Sends only the trimmed [q] (or none when blank) with the
     * cursor and limit; every other filter is left at its default.
     */
    suspend fun search(
        repo: PaymentsRepository,
        q: String?,
        cursor: String?,
        limit: Int = PAGE,
    ): ApiResult<PaymentPage> = repo.listPayments(
        cursor = cursor,
        limit = limit,
        q = q?.trim()?.ifEmpty { null },
    )

    /**
     * The default page size for both `read` and `search`.
     */
    const val PAGE = 25

    /** Row identity: the payment id joined with the refund id, if any. */
    fun key(item: PaymentListItem): String =
        "${item.paymentId}|${item.refundId ?: ""}"
}
