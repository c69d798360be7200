/*
 * Renders the payout preferences screen from a StlPrefsUi snapshot and reports every user action
 * back as a StlPrefsEvent through the callback, holding no state of its own. StlPrefsScreen
 * chooses the page's bottom action and delegates the loaded body to Body. Body lays out, in order,
 * the pending-change banner, the speed tier cards, the threshold switch and amount field, the
 * limits link, the cutoff footnote, and, while state.asking is set, a passcode confirmation card.
 * Speed maps one tier to a radio card whose subtitle, enabled state and pill follow its
 * availability and whether it is current.
 */
package com.ixnevel.merchant.feature.settlements.stl_prefs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatBps
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesAvailability
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesRelease
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeed
import com.ixnevel.merchant.feature.settlements.stl_home.StlBanner
import com.ixnevel.merchant.feature.settlements.stl_home.StlCard
import com.ixnevel.merchant.feature.settlements.stl_home.StlFailureView
import com.ixnevel.merchant.feature.settlements.stl_home.StlField
import com.ixnevel.merchant.feature.settlements.stl_home.StlGhost
import com.ixnevel.merchant.feature.settlements.stl_home.StlLink
import com.ixnevel.merchant.feature.settlements.stl_home.StlPage
import com.ixnevel.merchant.feature.settlements.stl_home.StlPara
import com.ixnevel.merchant.feature.settlements.stl_home.StlPill
import com.ixnevel.merchant.feature.settlements.stl_home.StlPrimary
import com.ixnevel.merchant.feature.settlements.stl_home.StlRadioCard
import com.ixnevel.merchant.feature.settlements.stl_home.StlSmall
import com.ixnevel.merchant.feature.settlements.stl_home.StlSwitch
import com.ixnevel.merchant.feature.settlements.stl_accounts.stlDay
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.StepUpStatus
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Payout preferences: speed tier and payout threshold, loaded as Loadable<StlPrefsData>.
 */
@Composable
fun StlPrefsScreen(state: StlPrefsUi, onEvent: (StlPrefsEvent) -> Unit) {
    // The safe cast gives null for every state other than Ready, so the bottom action is hidden
    // until the preferences have loaded.
    val data = (state.data as? Loadable.Ready<StlPrefsData>)?.value
    // On release R2 a changed speed goes through review instead of a direct save.
    val review = data != null && data.speeds.release == PayoutPreferencesRelease.R2 && state.speedChanged
    // The third argument is the bottom action slot; it is null while data is null, so neither Save
    // nor Review appears before loading finishes.
    StlPage(
        stringResource(R.string.settlements_stl_prefs_title),
        { onEvent(StlPrefsEvent.Back) },
        if (data == null) null else {
            {
                if (review) {
                    StlPrimary(stringResource(R.string.settlements_stl_prefs_review), { onEvent(StlPrefsEvent.Review) })
                } else {
                    // Save stays disabled while a passcode prompt is open (asking non-null), as
                    // well as whenever state.canSave is false.
                    StlPrimary(
                        stringResource(R.string.settlements_stl_prefs_save),
                        { onEvent(StlPrefsEvent.Save) },
                        enabled = state.canSave && state.asking == null,
                    )
                }
            }
        },
    ) {
        // Body is drawn only for Ready data; the Retry and SignIn events given here match those
        // given to StlFailureView below.
        LoadableContent(state.data, { onEvent(StlPrefsEvent.Retry) }, { onEvent(StlPrefsEvent.SignIn) }) { d ->
            Body(d, state, onEvent)
        }
        // state.failure is reported separately from the load result held in state.data.
        StlFailureView(state.failure, { onEvent(StlPrefsEvent.Retry) }, { onEvent(StlPrefsEvent.SignIn) })
    }
}

// ── the preferences form ──────────────────────────────────────────────────────────────────

@Composable
private fun Body(d: StlPrefsData, s: StlPrefsUi, on: (StlPrefsEvent) -> Unit) {
    val c = IxnevelTheme.colors
    d.prefs.pendingChange?.let { pending ->
        val to = d.speeds.speeds.firstOrNull { it.tierId == pending.tierId }?.title ?: pending.tierId.wire
        // If stlMoment returns null for effectiveAt, an empty string is put into the banner text.
        StlBanner(
            tone = c.info,
            title = stringResource(R.string.settlements_stl_prefs_pending_title),
            body = stringResource(R.string.settlements_stl_prefs_pending_body, to, acctMoment(pending.effectiveAt) ?: ""),
            icon = IxnevelIcons.clock,
        )
    }

    StlCard {
        StepHeading(R.string.settlements_stl_prefs_step_1, R.string.settlements_stl_prefs_speed_head)
        StlPara(stringResource(R.string.settlements_stl_prefs_speed_body))
        // The pilot banner appears only on release R1.
        if (d.speeds.release == PayoutPreferencesRelease.R1) {
            StlBanner(
                tone = c.accent,
                title = stringResource(R.string.settlements_stl_prefs_pilot_title),
                body = stringResource(R.string.settlements_stl_prefs_pilot_body),
                icon = IxnevelIcons.info,
            )
        }
        // One radio card is drawn per tier, in the order the list gives them.
        d.speeds.speeds.forEach { sp -> Speed(sp, s, on) }
        // The sample chip marks the tier list when speedsSample is set.
        if (d.speedsSample) SampleChip()
    }

    StlCard {
        // The switch reads s.thresholdOn from the UI state, not d.prefs, so it reflects the user's
        // unsaved choice.
        StlSwitch(
            label = stringResource(R.string.settlements_stl_prefs_threshold_head),
            checked = s.thresholdOn,
            onChange = { on(StlPrefsEvent.Threshold(it)) },
        )
        StlPara(stringResource(R.string.settlements_stl_prefs_threshold_body))
        // The amount field exists only while the switch is on; its text lives in s.amountText, so
        // it survives toggling off and on.
        if (s.thresholdOn) {
            val t = d.prefs.threshold
            // The helper text quotes the allowed range from d.prefs.threshold, formatted through
            // formatMinor as minimum then maximum.
            StlField(
                stringResource(R.string.settlements_stl_prefs_amount), s.amountText,
                { on(StlPrefsEvent.Amount(it)) },
                suffix = stringResource(R.string.settlements_stl_prefs_rupees),
                helper = stringResource(R.string.settlements_stl_prefs_amount_hint, formatMinor(t.minMinor), formatMinor(t.maxMinor)),
                keyboardType = KeyboardType.Number,
            )
        }
    }

    StlBanner(
        tone = c.info,
        title = stringResource(R.string.settlements_stl_prefs_limits_title),
        body = stringResource(R.string.settlements_stl_prefs_limits_body),
        icon = IxnevelIcons.info,
    ) {
        // The link only emits Limits; where it leads is decided by whoever handles the event.
        StlLink(stringResource(R.string.settlements_stl_prefs_limits_link), { on(StlPrefsEvent.Limits) })
    }

    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
        // When cutoffText is present it is passed through ltr and put into the footnote; otherwise
        // the plain footnote text is used.
        StlSmall(
            if (d.cutoffText != null) stringResource(R.string.settlements_stl_prefs_footnote, d.cutoffText.ltr())
            else stringResource(R.string.settlements_stl_prefs_footnote_plain),
        )
        if (d.cutoffSample) SampleChip()
    }

    // The next-change line appears only when nextChangeAllowedAt is set, with an empty day if
    // stlDay returns null.
    d.prefs.nextChangeAllowedAt?.let { at ->
        StlSmall(stringResource(R.string.settlements_stl_prefs_next_change, stlDay(at) ?: ""))
    }

    // ── the passcode confirmation ──
    s.asking?.let { asking ->
        StlCard {
            Text(
                stringResource(R.string.settlements_stl_prefs_passcode_title),
                style = MaterialTheme.typography.titleSmall,
            )
            StlPara(stringResource(R.string.settlements_stl_prefs_passcode_body))
            // The field is masked as a password and is disabled while a confirmation is in
            // progress.
            StlField(
                stringResource(R.string.settlements_stl_prefs_passcode), asking.passcode,
                { on(StlPrefsEvent.Passcode(it)) }, enabled = !asking.working, secure = true,
            )
            StepUpStatus(asking.state)
            // The refused flag adds a warning banner above the confirm button.
            if (asking.refused) {
                StlBanner(
                    tone = c.warn,
                    title = stringResource(R.string.settlements_stl_prefs_again_title),
                    body = stringResource(R.string.settlements_stl_prefs_again_body),
                    icon = IxnevelIcons.shield,
                )
            }
            // Confirm is enabled only when the passcode is exactly 6 characters long, for example
            // 5 characters keeps it disabled, and it shows the saving label while asking.working
            // is true.
            StlPrimary(
                label = stringResource(R.string.settlements_stl_prefs_confirm),
                onClick = { on(StlPrefsEvent.Confirm) },
                busy = asking.working,
                enabled = asking.passcode.length == 6,
                loadingLabel = stringResource(R.string.settlements_stl_prefs_saving),
            )
            // Cancel is disabled while working, so the prompt cannot be dismissed in the middle of
            // a request.
            StlGhost(stringResource(R.string.settlements_stl_prefs_cancel), { on(StlPrefsEvent.CancelAsk) }, enabled = !asking.working)
        }
    }
}

/**
 * Both arguments are string resource ids: n is drawn inside a 28dp circle filled with the primary
 * colour, and the title sits beside it.
 */
@Composable
private fun StepHeading(n: Int, titleRes: Int) {
    val c = IxnevelTheme.colors
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(28.dp).background(MaterialTheme.colorScheme.primary, CircleShape),
            contentAlignment = Alignment.Center,
        ) { Text(stringResource(n), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelLarge) }
        Text(stringResource(titleRes), color = c.ink, style = MaterialTheme.typography.titleMedium)
    }
}

@Composable
private fun Speed(sp: PayoutPreferencesSpeed, s: StlPrefsUi, on: (StlPrefsEvent) -> Unit) {
    val c = IxnevelTheme.colors
    // Selection comes from s.chosen in the UI state, so a tier can be selected without being the
    // current one.
    val chosen = s.chosen == sp.tierId
    val mdr = formatBps(sp.mdrBps)
    val first = stlDay(sp.firstPayoutOn)
    // The sub-line combines the formatted MDR with the first payout day, which becomes empty if
    // stlDay returns null.
    val sub = stringResource(R.string.settlements_stl_prefs_speed_sub, mdr, first ?: "")
    // For tiers not yet earned, the sub-line shows the earn progress instead.
    val reason = if (sp.availability == PayoutPreferencesAvailability.NotEarned) {
        stringResource(R.string.settlements_stl_prefs_earn, sp.earnRule.monthsDone.toString(), sp.earnRule.monthsRequired.toString())
    } else {
        sub
    }
    // Only Available and NotEarned tiers are selectable; any other availability, such as
    // NextRelease, gives a disabled card. Pick carries the whole tier object, not just its id.
    StlRadioCard(
        title = sp.title,
        sub = reason,
        selected = chosen,
        enabled = sp.availability == PayoutPreferencesAvailability.Available ||
            sp.availability == PayoutPreferencesAvailability.NotEarned,
        onSelect = { on(StlPrefsEvent.Pick(sp)) },
    ) {
        // At most one pill is shown: current takes precedence over availability, and an Available
        // tier that is not current gets no pill.
        when {
            sp.current -> StlPill(stringResource(R.string.settlements_stl_prefs_current), c.ok)
            sp.availability == PayoutPreferencesAvailability.NotEarned ->
                StlPill(stringResource(R.string.settlements_stl_prefs_not_earned), c.warn)
            sp.availability == PayoutPreferencesAvailability.NextRelease ->
                StlPill(stringResource(R.string.settlements_stl_prefs_next_release), NoticeTones.neutral())
        }
    }
}
