/*
 * Draws the transaction search screen from a TxnSearchUi value and reports every user action as a
 * TxnSearchEvent through onEvent, keeping no state of its own except focus and scroll. The text
 * field shows state.typed and sends each keystroke, clear tap and IME search back as events.
 * Results come from state.board, which LoadableContent wraps with its retry and sign-in callbacks.
 * A loaded board shows either a message for no results, or a count followed by the rows and a
 * paging footer.
 */
package com.ixnevel.merchant.feature.transactions.txn_search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.transactions.txn_list.TxnIcons
import com.ixnevel.merchant.feature.transactions.txn_list.TxnRow
import com.ixnevel.merchant.ui.components.ListFooter
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Transactions → search. A focused search field above the matching payments. */
@Composable
fun TxnSearchScreen(state: TxnSearchUi, onEvent: (TxnSearchEvent) -> Unit) {
    // Open straight into typing.
    val focus = remember { FocusRequester() }
    // LaunchedEffect(Unit) runs once, on first composition. runCatching swallows any exception
    // from requestFocus, so a failed focus request leaves the field unfocused instead of crashing
    // the screen.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }

    // The results area below gets weight(1f), so it takes whatever height is left under the top
    // bar and the search field.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        TopBar(title = stringResource(R.string.transactions_txn_search_title), onBack = { onEvent(TxnSearchEvent.Back) })

        Column(Modifier.padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The field is controlled: it shows only state.typed. A keystroke is lost unless the
            // receiver of Typed writes it back into the state. The clear button exists only while
            // text is present, because a null trailingIcon removes the slot.
            OutlinedTextField(
                state.typed, { onEvent(TxnSearchEvent.Typed(it)) },
                modifier = Modifier.fillMaxWidth().focusRequester(focus),
                singleLine = true,
                label = { Text(stringResource(R.string.transactions_txn_search_label)) },
                leadingIcon = { Icon(TxnIcons.search, null) },
                trailingIcon = if (state.typed.isNotEmpty()) {
                    {
                        // This only emits Clear. The field empties once state.typed comes back
                        // empty.
                        IconButton(onClick = { onEvent(TxnSearchEvent.Clear) }) {
                            Icon(TxnIcons.close, stringResource(R.string.transactions_txn_search_clear))
                        }
                    }
                } else null,
                supportingText = { Text(stringResource(R.string.transactions_txn_search_hint)) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onEvent(TxnSearchEvent.Submit) }),
            )
        }

        // The retry and sign-in actions are passed to LoadableContent as events. The trailing
        // lambda receives the board it renders.
        LoadableContent(state.board, onRetry = { onEvent(TxnSearchEvent.Retry) }, onSignIn = { onEvent(TxnSearchEvent.SignIn) },
            modifier = Modifier.weight(1f),
        ) { board ->
            val c = IxnevelTheme.colors
            // This is a plain Column with verticalScroll, not a lazy list. Every row in
            // board.page.rows is composed at once, inside the weighted area.
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The empty card covers two cases, chosen by board.query.isBlank(). A blank or
                // whitespace query uses the "empty" icon and strings. Any other query, for example
                // "abc", uses the "none" strings.
                if (board.none) {
                    // Nothing typed yet, or the query matched nothing — say which.
                    Column(
                        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp)).padding(20.dp),
                        Arrangement.spacedBy(8.dp), Alignment.CenterHorizontally,
                    ) {
                        // Icon choice: a blank query shows the receipt icon, and a non-blank query
                        // that matched nothing shows the search icon.
                        Icon(if (board.query.isBlank()) IxnevelIcons.receipt else TxnIcons.search, null, Modifier.size(36.dp), tint = c.muted)
                        Text(
                            text = stringResource(
                                if (board.query.isBlank()) R.string.transactions_txn_search_empty_title
                                else R.string.transactions_txn_search_none_title
                            ),
                            style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center,
                        )
                        // For a non-blank query, board.query is passed as the format argument to
                        // the "none" body string.
                        Text(
                            text = if (board.query.isBlank()) stringResource(R.string.transactions_txn_search_empty_body)
                            else stringResource(R.string.transactions_txn_search_none_body, board.query),
                            style = MaterialTheme.typography.bodyMedium, color = c.muted, textAlign = TextAlign.Center,
                        )
                    }
                } else {
                    // paymentCount is passed twice, once to pick the plural form and once as the
                    // format argument, so 1 picks the singular form and 3 the plural. The number
                    // comes from board.aggregates, not from counting page.rows.
                    Text(
                        text = pluralStringResource(R.plurals.transactions_txn_search_count, board.aggregates.paymentCount, board.aggregates.paymentCount),
                        color = c.muted, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                    )
                    // All rows share one rounded surface card. A divider follows every row,
                    // including the last.
                    Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp)).padding(horizontal = 12.dp, vertical = 4.dp)) {
                        for (item in board.page.rows) {
                            // Each row sends Open carrying its own item.
                            TxnRow(item, onClick = { onEvent(TxnSearchEvent.Open(item)) })
                            HorizontalDivider(color = c.soft)
                        }
                    }
                    // No footer once the last page has loaded cleanly.
                    if (!board.page.ended || board.page.failed) {
                        // The footer shows when ended is false, so more pages remain, or when
                        // failed is true. With ended true and failed false the footer is hidden.
                        // With ended true and failed true it still shows.
                        ListFooter(board.page, onLoadMore = { onEvent(TxnSearchEvent.LoadMore) })
                    }
                }
            }
        }
    }
}
