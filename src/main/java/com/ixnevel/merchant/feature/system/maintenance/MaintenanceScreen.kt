/*
 * Renders the maintenance holding screen from a MaintenanceUi: LoadableContent unwraps
 * state.board, and the loaded board's phase, optional startsAt and endsAt instants and paused and
 * unaffected feature lists drive the hero, the explanatory paragraph, the window card and the
 * feature split. state.alertsOn lives outside the board; it picks the banner and hides the notify
 * action once it is true. The screen keeps no state of its own and reports every tap only as a
 * MaintenanceEvent through onEvent. Times are shown as Karachi clock text from LockText, with
 * dates from KarachiTime in the app's language.
 */
package com.ixnevel.merchant.feature.system.maintenance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.AppMaintenanceFeature
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.system.kit.SysBanner
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysKv
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPill
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant

// ─────────────────────────────────────────────────────────────────────────────
// Maintenance — the holding screen. Shows the scheduled window when there is
// one, what is paused and what keeps working, and the ways to act on it:
// notifications, back home, and checking again.
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun MaintenanceScreen(state: MaintenanceUi, onEvent: (MaintenanceEvent) -> Unit) {
    // The Box paints the theme background behind whatever LoadableContent draws, whether that is
    // the board or something else.
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Retry and sign-in taps are turned into events here, and the trailing lambda receives the
        // loaded board.
        LoadableContent(
            state = state.board,
            onRetry = { onEvent(MaintenanceEvent.Retry) },
            onSignIn = { onEvent(MaintenanceEvent.SignIn) },
        ) { board ->
            val language = appLanguage()
            // The end of the window as Karachi clock time.
            val end = board.endsAt?.let { LockText.karachiClock(it.toString()) }
            // Any phase other than Soon is treated as under way, and this flag chooses the wording
            // for the title, the window labels, the section heading and the paragraph note.
            val soon = board.phase == MaintenancePhase.Soon

            SysPage(
                content = {
                    SysHero(
                        tone = SysTone.Info,
                        icon = IxnevelIcons.clock,
                        title = when {
                            // Soon takes priority even when an end is known, so a Soon board with
                            // endsAt still gets the soon title; only boards that are under way
                            // with a known end get the back-at title.
                            soon -> stringResource(R.string.system_maintenance_title_soon)
                            end != null -> stringResource(R.string.system_maintenance_title_back_at, end.ltr())
                            else -> stringResource(R.string.system_maintenance_title_back_soon)
                        },
                        body = text(board, language),
                    )

                    // Confirmation or warning once the merchant has chosen
                    // whether to be told.
                    when (state.alertsOn) {
                        // True means the merchant turned alerts on, so the banner confirms it in
                        // the Ok tone.
                        true -> SysBanner(
                            tone = SysTone.Ok,
                            icon = IxnevelIcons.bell,
                            title = stringResource(R.string.system_maintenance_alerts_on),
                            body = stringResource(R.string.system_maintenance_alerts_on_body),
                        )
                        // False gets a Warn banner, so declining alerts is shown as a warning and
                        // not silently accepted.
                        false -> SysBanner(
                            tone = SysTone.Warn,
                            icon = IxnevelIcons.alert,
                            title = stringResource(R.string.system_maintenance_alerts_off),
                            body = stringResource(R.string.system_maintenance_alerts_off_body),
                        )
                        // Null means no choice has been made, so no banner is drawn and the layout
                        // goes straight to the window card.
                        null -> Unit
                    }

                    // The window, with a row only for each end the board has.
                    if (board.startsAt != null || board.endsAt != null) {
                        // The card appears when at least one end is known, so a board with only
                        // endsAt still shows its single row.
                        SysCard {
                            // The start row is labelled as future or past by phase: "starts" while
                            // Soon, "started" otherwise.
                            board.startsAt?.let {
                                SysKv(
                                    if (soon) stringResource(R.string.system_maintenance_starts)
                                    else stringResource(R.string.system_maintenance_started),
                                    moment(it, language).ltr(),
                                    dimmed = false,
                                )
                            }
                            board.endsAt?.let {
                                // The end row is dimmed only when a start row sits above it; with
                                // endsAt alone it is shown at full weight.
                                SysKv(
                                    stringResource(R.string.system_maintenance_expected_back),
                                    moment(it, language).ltr(),
                                    dimmed = board.startsAt != null,
                                )
                            }
                        }
                    }

                    // What is paused and what is not.
                    if (board.paused.isNotEmpty() || board.unaffected.isNotEmpty()) {
                        // The heading reads as "during" while Soon and "now" otherwise, matching
                        // the hero's tense.
                        SysCard {
                            Text(
                                if (soon) stringResource(R.string.system_maintenance_during)
                                else stringResource(R.string.system_maintenance_now),
                                Modifier.padding(vertical = 10.dp),
                                color = IxnevelTheme.colors.muted,
                                style = MaterialTheme.typography.labelMedium,
                            )
                            // Paused features are listed before unaffected ones, each with a
                            // divider, and every row gets the end clock text, though only a paused
                            // payment link uses it.
                            board.paused.forEach { FeatureRow(it, paused = true, back = end) }
                            board.unaffected.forEach { FeatureRow(it, paused = false, back = end) }
                        }
                    }
                },
                actions = {
                    // Offered while notifications are available and alerts
                    // are not on yet.
                    if (board.notifyAvailable && state.alertsOn != true) {
                        // When notifications are available and alerts are already on, no primary
                        // button is shown and only the check-again action remains.
                        SysPrimary(
                            stringResource(R.string.system_maintenance_notify),
                            { onEvent(MaintenanceEvent.Notify) },
                        )
                    }
                    // Without notifications, the primary action leads back home.
                    if (!board.notifyAvailable) {
                        // These two conditions never both hold, so at most one primary button
                        // appears above the ghost button.
                        SysPrimary(
                            stringResource(R.string.system_maintenance_back_home),
                            { onEvent(MaintenanceEvent.BackToHome) },
                        )
                    }
                    SysGhost(
                        stringResource(R.string.system_maintenance_check_again),
                        { onEvent(MaintenanceEvent.CheckAgain) },
                    )
                },
            )
        }
    }
}

/**
 * The what-to-expect paragraph: the window when both ends are known (or a
 * note that it is not), the phase note, and the settlements note when
 * settlements are unaffected.
 */
@Composable
private fun text(board: MaintenanceBoard, language: AppLanguage): String {
    // The Karachi clock text is worked out again here, the same way as in MaintenanceScreen,
    // because this function takes only the board.
    val start = board.startsAt?.let { LockText.karachiClock(it.toString()) }
    val end = board.endsAt?.let { LockText.karachiClock(it.toString()) }
    val parts = buildList {
        add(
            if (start != null && end != null) {
                stringResource(R.string.system_maintenance_window, start.ltr(), end.ltr())
            } else {
                stringResource(R.string.system_maintenance_window_unknown)
            },
        )
        add(
            if (board.phase == MaintenancePhase.Soon) {
                stringResource(R.string.system_maintenance_soon_note)
            } else {
                stringResource(R.string.system_maintenance_now_note)
            },
        )
        // The settlements reassurance is added only when Settlements is in unaffected; a paused or
        // unlisted Settlements adds nothing.
        if (AppMaintenanceFeature.Settlements in board.unaffected) {
            add(stringResource(R.string.system_maintenance_settlements_ok))
        }
    }
    // Joining with single spaces turns the sentences into one paragraph, for example window, then
    // phase note, then the settlements note.
    return parts.joinToString(" ")
}

/** One row of the paused / not-affected split. */
@Composable
private fun FeatureRow(f: AppMaintenanceFeature, paused: Boolean, back: String?) {
    // The divider is drawn above each row, so the first row is also set apart from the section
    // heading.
    Column(Modifier.fillMaxWidth()) {
        HorizontalDivider(color = IxnevelTheme.colors.soft)
        Row(
            Modifier.fillMaxWidth().padding(vertical = 10.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically,
        ) {
            // weight(1f) lets the name take the leftover width, which keeps the pill at the row's
            // end.
            Text(
                stringResource(feature(f)),
                Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
            )
            // Order matters: an unaffected SupportChat is caught first and shows "open"; any other
            // unaffected feature shows "not affected"; a paused PaymentLink gets its own case;
            // every other paused feature shows a plain paused pill.
            when {
                !paused && f == AppMaintenanceFeature.SupportChat ->
                    SysPill(stringResource(R.string.system_maintenance_open), SysTone.Ok)
                !paused -> SysPill(stringResource(R.string.system_maintenance_not_affected), SysTone.Ok)
                f == AppMaintenanceFeature.PaymentLink -> {
                    // Payment links get a sample chip and, when the end time
                    // is known, the time to wait until.
                    SampleChip(Modifier.padding(end = 6.dp))
                    // If back is null, the pill falls back to the same paused text as the other
                    // paused features.
                    SysPill(
                        back?.let { stringResource(R.string.system_maintenance_wait_until, it.ltr()) }
                            ?: stringResource(R.string.system_maintenance_paused),
                        SysTone.Warn,
                    )
                }
                else -> SysPill(stringResource(R.string.system_maintenance_paused), SysTone.Warn)
            }
        }
    }
}

/**
 * As an expression over the enum, the when must be exhaustive, so each new AppMaintenanceFeature
 * constant needs a label here before the code compiles; Unknown maps to the generic label.
 */
private fun feature(f: AppMaintenanceFeature): Int = when (f) {
    AppMaintenanceFeature.Tap -> R.string.system_maintenance_f_tap
    AppMaintenanceFeature.RaastQr -> R.string.system_maintenance_f_raast_qr
    AppMaintenanceFeature.StaticQr -> R.string.system_maintenance_f_static_qr
    AppMaintenanceFeature.PaymentLink -> R.string.system_maintenance_f_payment_link
    AppMaintenanceFeature.Settlements -> R.string.system_maintenance_f_settlements
    AppMaintenanceFeature.SupportChat -> R.string.system_maintenance_f_support_chat
    AppMaintenanceFeature.Unknown -> R.string.system_maintenance_f_other
}

/** Karachi clock time, then the Karachi date in the app's language. */
private fun moment(at: Instant, language: AppLanguage): String =
    LockText.karachiClock(at.toString()) + ", " +
        KarachiTime.date(at.atZone(KarachiTime.zone).toLocalDate(), language)
