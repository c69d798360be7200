/*
 * Renders the advanced transaction filters from a loaded TxnFiltersBoard and holds no state of its
 * own: every tap, keystroke and button press goes out as a TxnFiltersEvent through the single
 * onEvent callback. Ap1Page shows the loading, retry and sign-in states, and it calls the content
 * lambda with a board once data is available. Each chip row and text field only displays what the
 * board already holds. A selection or an edit therefore appears only after the event handler
 * produces an updated board. Private helpers supply the section headings, the settlement labels
 * and the from/to date boxes.
 */
package com.ixnevel.merchant.feature.transactions.txn_filters

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Field
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Ghost
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Link
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.feature.transactions.txn_list.Chips
import com.ixnevel.merchant.feature.transactions.txn_list.TxnIcons
import com.ixnevel.merchant.feature.transactions.txn_list.TxnMethod
import com.ixnevel.merchant.feature.transactions.txn_list.TxnPeriod
import com.ixnevel.merchant.feature.transactions.txn_list.TxnSettlement
import com.ixnevel.merchant.feature.transactions.txn_list.TxnStatus
import com.ixnevel.merchant.feature.transactions.txn_list.methodChip
import com.ixnevel.merchant.feature.transactions.txn_list.periodLabel
import com.ixnevel.merchant.feature.transactions.txn_list.statusLabel
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

import java.time.LocalDate

/** Advanced transaction filters: a matching count, then period, date range, status,
 *  method, optional settlement and amount bounds, with show / clear actions in the footer. */
@Composable
fun TxnFiltersScreen(state: Loadable<TxnFiltersBoard>, onEvent: (TxnFiltersEvent) -> Unit) {
    // The language is read once here and passed to both DateBox calls, so the from and to dates
    // are always formatted the same way.
    val language = appLanguage()
    Ap1Page(
        title = stringResource(R.string.transactions_txn_filters_title),
        onBack = { onEvent(TxnFiltersEvent.Back) },
        loaded = state,
        onRetry = { onEvent(TxnFiltersEvent.Retry) },
        onSignIn = { onEvent(TxnFiltersEvent.SignIn) },
        footer = {
            Ap1Primary(
                text = stringResource(R.string.transactions_txn_filters_show),
                onClick = { onEvent(TxnFiltersEvent.Show) },
            )
            Ap1Ghost(
                text = stringResource(R.string.transactions_txn_filters_clear),
                onClick = { onEvent(TxnFiltersEvent.ClearAll) },
            )
        },
    ) { board ->
        Text(
            text = pluralStringResource(R.plurals.transactions_txn_filters_matching, board.matching, board.matching),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            color = IxnevelTheme.colors.muted,
        )
        Heading(R.string.transactions_txn_filters_date)
        // Chips gets every TxnPeriod entry, the current selection and a label function. A tap
        // emits Period with the tapped entry, and the highlighted chip follows
        // board.filter.period, not the tap itself.
        Chips(TxnPeriod.entries, board.filter.period, { periodLabel(it) }) {
            onEvent(TxnFiltersEvent.Period(it))
        }
        // The from/to boxes are display only. They show board.from and board.to, and the only way
        // to change the range from this screen is the calendar link below.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Both boxes use weight(1f), so each takes half of the width left after the 10dp gap.
            DateBox(R.string.transactions_txn_filters_from, board.from, language, Modifier.weight(1f))
            DateBox(R.string.transactions_txn_filters_to, board.to, language, Modifier.weight(1f))
        }
        // Emits only OpenCalendar. Choosing the dates happens wherever that event leads, and the
        // result comes back through the board's from and to.
        Ap1Link(
            text = stringResource(R.string.transactions_txn_filters_calendar),
            onClick = { onEvent(TxnFiltersEvent.OpenCalendar) },
            icon = TxnIcons.calendar,
        )
        Heading(R.string.transactions_txn_filters_status)
        Chips(TxnStatus.entries, board.filter.status, { statusLabel(it) }) {
            onEvent(TxnFiltersEvent.Status(it))
        }
        Heading(R.string.transactions_txn_filters_method)
        Chips(TxnMethod.entries, board.filter.method, { methodChip(it) }) {
            onEvent(TxnFiltersEvent.Method(it))
        }
        // The settlement heading and chips appear only when board.settlementChips is true. When it
        // is false, this screen can never emit a Settlement event, whatever value
        // board.filter.settlement holds.
        if (board.settlementChips) {
            Heading(R.string.transactions_txn_filters_settlement)
            Chips(TxnSettlement.entries, board.filter.settlement, { settlementLabel(it) }) {
                onEvent(TxnFiltersEvent.Settlement(it))
            }
        }
        // The amount bounds stay as raw text in minText and maxText. Each edit emits Min or Max
        // with the whole new string, for example typing "5" after "50" sends "500". Parsing,
        // validation and the min-not-above-max rule are left to the event handler.
        Heading(R.string.transactions_txn_filters_amount)
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Wrapping each field in a weighted Column splits the row evenly between minimum and
            // maximum, matching the date row above.
            Column(modifier = Modifier.weight(1f)) {
                Ap1Field(
                    value = board.minText,
                    onValueChange = { onEvent(TxnFiltersEvent.Min(it)) },
                    label = stringResource(R.string.transactions_txn_filters_min),
                    keyboardType = KeyboardType.Number,
                    suffix = stringResource(R.string.transactions_txn_filters_currency),
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                Ap1Field(
                    value = board.maxText,
                    onValueChange = { onEvent(TxnFiltersEvent.Max(it)) },
                    label = stringResource(R.string.transactions_txn_filters_max),
                    keyboardType = KeyboardType.Number,
                    suffix = stringResource(R.string.transactions_txn_filters_currency),
                )
            }
        }
    }
}

/**
 * Section headings share the muted color and titleSmall typography, so every section title looks
 * the same.
 */
@Composable
private fun Heading(@StringRes id: Int) = androidx.compose.material3.Text(
    text = stringResource(id),
    color = IxnevelTheme.colors.muted,
    style = androidx.compose.material3.MaterialTheme.typography.titleSmall,
)

/**
 * The when covers all three TxnSettlement entries with no else branch. Adding an entry stops this
 * from compiling until that entry is given a string.
 */
@Composable
private fun settlementLabel(s: TxnSettlement): String = stringResource(
    when (s) {
        TxnSettlement.ANY -> R.string.transactions_txn_filters_settlement_any
        TxnSettlement.PENDING -> R.string.transactions_txn_filters_settlement_pending
        TxnSettlement.SETTLED -> R.string.transactions_txn_filters_settlement_settled
    }
)

/** A labeled date box: the label over the formatted date, kept left-to-right. */
@Composable
private fun DateBox(@StringRes label: Int, day: LocalDate, language: AppLanguage, modifier: Modifier) {
    val c = IxnevelTheme.colors
    // The same 14dp rounded shape is passed to background and border, so the fill and the 1dp
    // outline follow the same corners.
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(14.dp))
            .border(1.dp, c.line, RoundedCornerShape(14.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
    ) {
        androidx.compose.material3.Text(
            text = stringResource(label),
            fontSize = 12.sp,
            color = c.muted,
        )
        // The day is formatted by KarachiTime.date for the chosen language, then passed through
        // ltr() before display.
        androidx.compose.material3.Text(KarachiTime.date(day, language).ltr(), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}
