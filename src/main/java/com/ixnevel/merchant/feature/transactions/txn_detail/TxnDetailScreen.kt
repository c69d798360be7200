/*
 * Renders the transaction detail screen from a TxnDetailUi and sends every user action out as a
 * TxnDetailEvent through onEvent, so nothing here holds state beyond scroll position. A top bar
 * sits above a LoadableContent that is handed state.loaded and the retry and sign-in events. Its
 * content lambda receives the board and stacks the sections in one scrolling column. Most sections
 * read only board or board.detail, while the void card and action row also take the whole state.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Link
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage

@Composable
fun TxnDetailScreen(state: TxnDetailUi, onEvent: (TxnDetailEvent) -> Unit) {
    // Read once here and passed to Facts and Timeline, which take the language as an explicit
    // argument.
    val lang = appLanguage()
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
    ) {
        TopBar(stringResource(R.string.transactions_txn_detail_title), onBack = { onEvent(TxnDetailEvent.Back) })

        // weight(1f) gives the loadable area all the height left below the top bar.
        LoadableContent(
            loadable = state.loaded,
            onRetry = { onEvent(TxnDetailEvent.Retry) },
            onSignIn = { onEvent(TxnDetailEvent.SignIn) },
            modifier = Modifier.weight(1f),
        ) { board ->
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // state.failure is checked apart from state.loaded, so it shows at the top of a
                // board that is already loaded. Its retry and route callbacks become Retry and
                // Navigate events.
                state.failure?.let {
                    ScreenStateView(it, { onEvent(TxnDetailEvent.Retry) }, { route -> onEvent(TxnDetailEvent.Navigate(route)) })
                }

                DisputeBanner(board, onEvent)

                Hero(board)

                Facts(board.detail, lang)

                // Money is privileged-only; a cashier sees a notice instead.
                if (board.privileged) {
                    Money(board)
                } else {
                    Ap1Banner(
                        tone = Ap1Tone.Neutral,
                        icon = IxnevelIcons.shield,
                        title = stringResource(R.string.transactions_txn_detail_cashier_title),
                        body = stringResource(R.string.transactions_txn_detail_cashier_body),
                    )
                }

                Timeline(board.detail, lang)

                // VoidCard and Actions get the full state as well as the board, alongside onEvent.
                VoidCard(board, state, onEvent)

                Actions(board, state, onEvent)

                Ap1Link(
                    text = stringResource(R.string.transactions_txn_detail_chat),
                    onClick = { onEvent(TxnDetailEvent.Chat) },
                    icon = Ap1Icons.chat,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            }
        }
    }
}
