/*
 * Shows the account-terminated screen once the board loads: a hero, a card of key-value details
 * and an optional download link, with failure, appeal and back-to-welcome actions in the page's
 * failure slot. Every user action goes out as an AccountTerminatedEvent through onEvent, and the
 * screen never changes state itself. The detail rows are gathered into a list first so that
 * dividers can be worked out from each row's position.
 */
package com.ixnevel.merchant.feature.system.account_terminated

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysFailure
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysIcons
import com.ixnevel.merchant.feature.system.kit.SysKv
import com.ixnevel.merchant.feature.system.kit.SysLink
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import java.time.LocalDate

/**
 * Parses an ISO local date and shows it as the KarachiTime day text followed by the year;
 * runCatching turns any parse or format failure into null instead of a crash.
 */
private fun businessDate(iso: String, language: AppLanguage): String? = runCatching {
    val date = LocalDate.parse(iso)
    "${KarachiTime.date(date, language)} ${date.year}"
}.getOrNull()

@Composable
fun AccountTerminatedScreen(state: AccountTerminatedUi, onEvent: (AccountTerminatedEvent) -> Unit) {
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.TopStart) {
        // The board content is built only inside LoadableContent's trailing lambda, so status and
        // held are read from the loaded board; loading and error states reuse the same Retry and
        // SignIn events.
        LoadableContent(state.board, { onEvent(AccountTerminatedEvent.Retry) }, { onEvent(AccountTerminatedEvent.SignIn) }) { board ->
            val language = appLanguage()
            val status = board.status
            val held = status.held
            SysPage(
                actions = {
                    SysFailure(state.failure, { onEvent(AccountTerminatedEvent.Retry) }, { onEvent(AccountTerminatedEvent.SignIn) })
                    if (status.canAppeal) SysPrimary(
                        stringResource(if (state.busy) R.string.system_account_terminated_opening else R.string.system_account_terminated_appeal),
                        { onEvent(AccountTerminatedEvent.Appeal) },
                        enabled = !state.busy,
                    )
                    SysGhost(stringResource(R.string.system_account_terminated_back_welcome), { onEvent(AccountTerminatedEvent.BackToWelcome) })
                },
            ) {
                SysHero(SysTone.Bad, SysIcons.ban, stringResource(R.string.system_account_terminated_title), stringResource(R.string.system_account_terminated_body))
                // Each row receives whether a divider should be drawn above it.
                val rows = buildList<@Composable (Boolean) -> Unit> {
                    // A row is added only when its value exists, so the number and order of rows
                    // follow the status fields.
                    status.reasonLabel?.let { reason -> add { divider -> SysKv(stringResource(R.string.system_account_terminated_reason), reason, divider = divider) } }
                    // The held amount, release date and reason rows come as a group and are all
                    // left out when nothing is held.
                    if (held != null) {
                        add { divider -> SysKv(stringResource(R.string.system_account_terminated_held), ltr(formatMinor(held.amountMinor)), divider = divider) }
                        add { divider ->
                            SysKv(
                                stringResource(R.string.system_account_terminated_released),
                                businessDate(held.releaseOn, language)?.let(::ltr) ?: held.releaseOn,
                                divider = divider,
                                trailing = { Icon(SysIcons.clock, contentDescription = null) },
                            )
                        }
                        add { divider -> SysKv(stringResource(R.string.system_account_terminated_why), held.why, divider = divider) }
                    }
                    // The reference is shown in monospace and forced left-to-right so it reads the
                    // same in right-to-left languages.
                    status.reference?.let { reference -> add { divider -> SysKv(stringResource(R.string.system_account_terminated_reference), ltr(reference), mono = true, divider = divider) } }
                }
                // Only rows after the first get a divider: with three rows, row receives false,
                // true, true. With no rows, no card is drawn.
                if (rows.isNotEmpty()) SysCard(content = { rows.forEachIndexed { index, row -> row(index > 0) } })
                // The download link is centred on its own full-width row and appears only when the
                // board allows downloading.
                if (board.canDownload) Row(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.Top) {
                    SysLink(stringResource(R.string.system_account_terminated_download), { onEvent(AccountTerminatedEvent.Download) }, SysIcons.download)
                }
            }
        }
    }
}
