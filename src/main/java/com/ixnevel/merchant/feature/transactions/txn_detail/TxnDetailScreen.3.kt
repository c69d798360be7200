/*
 * Builds the rows of a transaction detail view from one PaymentDetail and renders them in a card.
 * The composable makes one Fact per row, holding a label, a display string and a monospace flag,
 * and the card draws the rows in list order.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Kv
import com.ixnevel.merchant.feature.transactions.txn_list.methodLabel
import com.ixnevel.merchant.ui.components.ltr
import java.time.Instant

// Builds the transaction detail rows from a payment detail, skipping absent
// values and an unparsable creation time, and shows them inside a card.
@Composable
private fun Facts(d: PaymentDetail, language: AppLanguage) {
    // The order of this list is the order on screen. Method and payment id are always shown. A
    // createdAt that Instant.parse rejects throws, runCatching turns that into null, and the date
    // row is dropped instead of failing the whole screen.
    val facts = listOfNotNull(
        d.description?.let { Fact(stringResource(R.string.transactions_txn_detail_description), it) },
        Fact(stringResource(R.string.transactions_txn_detail_method), methodLabel(d.method)),
        d.sourceMasked?.let { Fact(stringResource(R.string.transactions_txn_detail_source), ltr(it)) },
        Fact(stringResource(R.string.transactions_txn_detail_id), ltr(d.paymentId), mono = true),
        runCatching { KarachiTime.dateTime(Instant.parse(d.createdAt), language) }.getOrNull()
            ?.let { Fact(stringResource(R.string.transactions_txn_detail_date), it) },
        d.authCode?.let { Fact(stringResource(R.string.transactions_txn_detail_auth), ltr(it), mono = true) },
        d.raastReference?.let { Fact(stringResource(R.string.transactions_txn_detail_raast), ltr(it), mono = true) },
        d.rrn?.let { Fact(stringResource(R.string.transactions_txn_detail_rrn), ltr(it), mono = true) },
        d.receipt?.sent?.let { Fact(stringResource(R.string.transactions_txn_detail_receipt_sent), ltr(it.maskedDestination)) },
    )
    // The last Ap1Kv argument is false only for index 0, so the first row is treated differently
    // from the rows after it.
    Ap1Card { facts.forEachIndexed { i, f -> Ap1Kv(f.label, f.value, f.mono, i > 0) } }
}

/**
 * The mono flag defaults to false and is set only on identifier rows: payment id, auth code, Raast
 * reference and RRN.
 */
private class Fact(
    val label: String,
    val value: String,
    val mono: Boolean = false,
)
