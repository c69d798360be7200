/*
 * Renders the account recovery flow in three stages: picking which contact channel was lost,
 * verifying identity against a step list returned by the server, and a sent view with the case
 * status. AccountRecoveryScreen passes its Loadable state to LoadableContent, which hands the
 * ready AccountRecoveryUi to Content. Content switches on ui.stage twice: once for the scrolling
 * body and once for the single bottom button. Every user action leaves as an AccountRecoveryEvent
 * through onEvent. Apart from scroll position, the composables hold no state, so the stage, the
 * chosen channel, the contact text, the working flag and the capture side all come from the ui
 * value.
 */
package com.ixnevel.merchant.feature.signin.account_recovery

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalResources
import androidx.compose.material3.LocalTextStyle
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.RecoveryLostChannel
import com.ixnevel.merchant.core.net.gen.RecoveryStatus
import com.ixnevel.merchant.core.net.gen.RecoveryStep
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.signin.login_returning.FactsCard
import com.ixnevel.merchant.feature.signin.login_returning.StatusHero
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant

@Composable
fun AccountRecoveryScreen(
    state: Loadable<AccountRecoveryUi>,
    onEvent: (AccountRecoveryEvent) -> Unit,
) {
    // sent is true only for a Ready state in the SENT stage. While loading or failed it is false,
    // so the back action is still offered then.
    val sent = (state as? Loadable.Ready)?.value?.stage == RecoveryStage.SENT
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Once the stage is SENT, onBack is null, so the top bar gets no back handler. In every
        // other case a Back event is wired.
        TopBar(
            title = "",
            onBack = if (sent) null else ({ onEvent(AccountRecoveryEvent.Back) }),
        )
        // Retry and SignIn are wired here for the non-ready states. The trailing lambda receives
        // the ready AccountRecoveryUi and draws the staged content.
        LoadableContent(
            state = state,
            onRetry = { onEvent(AccountRecoveryEvent.Retry) },
            onSignIn = { onEvent(AccountRecoveryEvent.SignIn) },
        ) { Content(it, onEvent) }
    }
}

@Composable
private fun Content(
    ui: AccountRecoveryUi,
    onEvent: (AccountRecoveryEvent) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the scrolling body whatever height the bottom button column leaves
        // free. This keeps the button fixed below the scroll area instead of scrolling away with
        // the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // In the SENT stage nothing is drawn when ui.sent is null; only the failure view below
            // can still appear.
            when (ui.stage) {
                RecoveryStage.CHOOSE -> Choose(ui, onEvent)
                RecoveryStage.VERIFY -> Verify(ui, onEvent)
                RecoveryStage.SENT -> ui.sent?.let { Sent(it) }
            }
            // A failure is drawn under the stage content in any stage. It reuses the same Retry
            // and SignIn events as the top-level LoadableContent.
            ui.failure?.let {
                ScreenStateView(
                    it,
                    onRetry = { onEvent(AccountRecoveryEvent.Retry) },
                    onSignIn = { onEvent(AccountRecoveryEvent.SignIn) },
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            when (ui.stage) {
                // Continue stays enabled whether or not ui.lost matches one of the options, so the
                // handler receives it even when no channel is picked.
                RecoveryStage.CHOOSE -> IxnevelButton(
                    text = stringResource(R.string.signin_account_recovery_continue),
                    onClick = { onEvent(AccountRecoveryEvent.Continue) },
                    modifier = Modifier.fillMaxWidth(),
                )

                // While ui.working is true, the label switches to the working text and the button
                // is disabled. No second Scan can be sent until working clears.
                RecoveryStage.VERIFY -> IxnevelButton(
                    text = stringResource(
                        if (ui.working) R.string.signin_account_recovery_working
                        else R.string.signin_account_recovery_scan
                    ),
                    onClick = { onEvent(AccountRecoveryEvent.Scan) },
                    enabled = !ui.working,
                    modifier = Modifier.fillMaxWidth(),
                )

                // Welcome is offered for every recovery status, Rejected included, because this
                // branch looks only at the stage.
                RecoveryStage.SENT -> IxnevelButton(
                    text = stringResource(R.string.signin_account_recovery_welcome),
                    onClick = { onEvent(AccountRecoveryEvent.Welcome) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/** Step 1 — how the merchant lost access. */
@Composable
private fun Choose(ui: AccountRecoveryUi, onEvent: (AccountRecoveryEvent) -> Unit) {
    // The selection is derived from ui.lost. When it equals neither Sim nor Email, both options
    // show as unselected.
    Text(
        text = stringResource(R.string.signin_account_recovery_choose_title),
        style = MaterialTheme.typography.headlineMedium,
    )
    Text(
        text = stringResource(R.string.signin_account_recovery_choose_intro),
        style = MaterialTheme.typography.bodyMedium,
        color = IxnevelTheme.colors.muted,
    )
    // Each option sends Pick with its own channel. Tapping the option that is already selected
    // sends Pick again rather than clearing the choice.
    LostOption(
        title = stringResource(R.string.signin_account_recovery_lost_sim),
        sub = stringResource(R.string.signin_account_recovery_lost_sim_sub),
        selected = ui.lost == RecoveryLostChannel.Sim,
        onSelect = { onEvent(AccountRecoveryEvent.Pick(RecoveryLostChannel.Sim)) },
    )
    LostOption(
        title = stringResource(R.string.signin_account_recovery_lost_email),
        sub = stringResource(R.string.signin_account_recovery_lost_email_sub),
        selected = ui.lost == RecoveryLostChannel.Email,
        onSelect = { onEvent(AccountRecoveryEvent.Pick(RecoveryLostChannel.Email)) },
    )
}

/** Step 2 — scan and capture, driven by the returned step list. */
@Composable
private fun Verify(ui: AccountRecoveryUi, onEvent: (AccountRecoveryEvent) -> Unit) {
    val c = IxnevelTheme.colors
    Text(
        text = stringResource(R.string.signin_account_recovery_verify_title),
        style = MaterialTheme.typography.headlineMedium,
    )
    Text(
        text = stringResource(R.string.signin_account_recovery_verify_intro),
        style = MaterialTheme.typography.bodyMedium,
        color = c.muted,
    )

    // The masked CNIC is shown read-only, pinned LTR so the digit/dash mask reads correctly.
    ui.opened?.let { opened ->
        OutlinedTextField(
            value = opened.cnicMasked,
            onValueChange = {},
            enabled = false,
            readOnly = true,
            label = { Text(stringResource(R.string.signin_kyc_cnic_label)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            textStyle = LocalTextStyle.current.copy(textDirection = TextDirection.Ltr),
        )
    }

    // Ask for the new contact when the server requires it.
    if (ui.askNewContact) NewContact(ui, onEvent)

    // The returned steps, without unknown ones.
    val live = ui.steps.filter { it != RecoveryStep.Unknown }
    // While working with no capture open the second step is marked current; otherwise the first.
    val inHand = if (ui.working && ui.capture == null) 1 else 0
    // The step card draws only the filtered live list. When every returned step is Unknown, the
    // card is an empty padded surface.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Numbers come from each step's position in live, so they stay contiguous after Unknown is
        // removed. For example, [ScanCnic, Unknown, Selfie] shows as 1 ScanCnic and 2 Selfie. If
        // live has a single entry and inHand is 1, no step is marked current.
        live.forEachIndexed { index, step ->
            val (title, sub) = words(step)
            Step(index + 1, stringResource(title), stringResource(sub), now = index == inHand)
        }
    }

    // Which CNIC photo is being taken.
    ui.capture?.let { side ->
        Text(
            text = stringResource(
                if (side == CnicSide.FRONT) R.string.signin_account_recovery_photo_front
                else R.string.signin_account_recovery_photo_back
            ),
            style = MaterialTheme.typography.titleSmall,
            color = c.accent.content,
        )
    }
}

/**
 * Collects the new contact the recovery continues on: a new mobile when the SIM was lost,
 * otherwise a new email. The mobile field carries a country-code prefix.
 */
@Composable
private fun NewContact(ui: AccountRecoveryUi, onEvent: (AccountRecoveryEvent) -> Unit) {
    val c = IxnevelTheme.colors
    // Only RecoveryLostChannel.Sim gives the mobile form. Any other value of ui.lost gets the
    // email label, placeholder, keyboard and error text.
    val sim = ui.lost == RecoveryLostChannel.Sim
    // The field echoes ui.newContact, and each keystroke sends a Contact event, so the text
    // changes only when the handler feeds it back. Editing is disabled once ui.opened is set or
    // while working. The "+92 " prefix is drawn beside the text and is not part of the value sent
    // in the event.
    OutlinedTextField(
        value = ui.newContact,
        onValueChange = { onEvent(AccountRecoveryEvent.Contact(it)) },
        enabled = ui.opened == null && !ui.working,
        label = {
            Text(
                stringResource(
                    if (sim) R.string.signin_account_recovery_new_mobile
                    else R.string.signin_account_recovery_new_email,
                )
            )
        },
        placeholder = {
            Text(
                ltr(
                    stringResource(
                        if (sim) R.string.signin_account_recovery_mobile_placeholder
                        else R.string.signin_account_recovery_email_placeholder,
                    )
                )
            )
        },
        prefix = if (sim) ({ Text("+92 ") }) else null,
        supportingText = {
            if (ui.contactInvalid) Text(
                text = stringResource(
                    if (sim) R.string.signin_account_recovery_mobile_invalid
                    else R.string.signin_account_recovery_email_invalid
                ),
                color = c.bad.content,
            )
        },
        isError = ui.contactInvalid,
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (sim) KeyboardType.Phone else KeyboardType.Email
        ),
        modifier = Modifier.fillMaxWidth(),
        textStyle = LocalTextStyle.current.copy(textDirection = TextDirection.Ltr),
    )
}

/** What a recovery step asks for, keyed to the server's own word. */
private fun words(step: RecoveryStep): Pair<Int, Int> = when (step) {
    RecoveryStep.ScanCnic -> R.string.signin_account_recovery_step_scan to
        R.string.signin_account_recovery_step_scan_sub
    RecoveryStep.Selfie -> R.string.signin_account_recovery_step_selfie to
        R.string.signin_account_recovery_step_selfie_sub
    // Unknown shares the codes strings here. Verify strips Unknown before calling words, so this
    // branch is reached only if another caller passes Unknown.
    RecoveryStep.CodesToNewAndRemainingContact, RecoveryStep.Unknown ->
        R.string.signin_account_recovery_step_codes to
            R.string.signin_account_recovery_step_codes_sub
}

/**
 * Draws one numbered step row. The current step gets a primary-coloured circle with a white
 * number; the others get the soft colour with a muted number.
 */
@Composable
private fun Step(number: Int, title: String, sub: String, now: Boolean) {
    val c = IxnevelTheme.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .background(
                    if (now) MaterialTheme.colorScheme.primary else c.soft,
                    CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = number.toString(),
                style = MaterialTheme.typography.labelMedium,
                color = if (now) Color.White else c.muted,
            )
        }
        // weight(1f) gives the title and subtitle the width left after the 28dp circle and the
        // spacing, so long strings wrap inside the row instead of pushing past it.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = MaterialTheme.typography.titleSmall)
            Text(text = sub, style = MaterialTheme.typography.bodySmall, color = c.muted)
        }
    }
}

/** A selectable channel-lost option. */
@Composable
private fun LostOption(
    title: String,
    sub: String,
    selected: Boolean,
    onSelect: () -> Unit,
) {
    // The whole row is the selectable target with the radio role. The border grows from 1dp to 2dp
    // and takes the accent colour when selected.
    val c = IxnevelTheme.colors
    val shape = RoundedCornerShape(16.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .background(MaterialTheme.colorScheme.surface, shape)
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) c.accent.content else c.line,
                shape = shape,
            )
            .selectable(selected = selected, role = Role.RadioButton, onClick = onSelect)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // onClick is null so the tap is handled once, by the row's selectable modifier; the
        // RadioButton only shows the state.
        RadioButton(selected = selected, onClick = null)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = title, style = MaterialTheme.typography.titleSmall)
            Text(text = sub, style = MaterialTheme.typography.bodySmall, color = c.muted)
        }
    }
}

/** The Sent view: the recovery status and the case facts. */
@Composable
private fun Sent(sent: RecoverySent) {
    val c = IxnevelTheme.colors
    val resources = LocalResources.current
    val language = appLanguage()
    // Each status maps to a title and body string pair. Unknown falls back to the same text as
    // Received.
    val (title, body) = when (sent.status) {
        RecoveryStatus.AwaitingCodes ->
            R.string.signin_account_recovery_codes_title to
                R.string.signin_account_recovery_codes_body
        RecoveryStatus.InReview ->
            R.string.signin_account_recovery_review_title to
                R.string.signin_account_recovery_review_body
        RecoveryStatus.Approved ->
            R.string.signin_account_recovery_approved_title to
                R.string.signin_account_recovery_approved_body
        RecoveryStatus.Rejected ->
            R.string.signin_account_recovery_rejected_title to
                R.string.signin_account_recovery_rejected_body
        RecoveryStatus.Received, RecoveryStatus.Unknown ->
            R.string.signin_account_recovery_received_title to
                R.string.signin_account_recovery_received_body
    }

    // The callback window is shown only while the request is in the received state.
    val days = sent.callbackDays?.takeIf { sent.status == RecoveryStatus.Received || sent.status == RecoveryStatus.Unknown }
    // Rejected is the only status with the bad tone and the alert icon; every other status gets
    // the ok tone and the check icon.
    StatusHero(
        color = if (sent.status == RecoveryStatus.Rejected) c.bad else c.ok,
        icon = if (sent.status == RecoveryStatus.Rejected) IxnevelIcons.alert else IxnevelIcons.check,
        title = stringResource(title),
        body = days?.let {
            // When days is set, the plural string replaces the plain body, with days used both to
            // pick the plural form and as its format argument. For example, 3 selects the form for
            // three and fills in 3. Otherwise the status body string is shown.
            resources.getQuantityString(R.plurals.signin_account_recovery_received_body_days, it, it)
        } ?: stringResource(body),
        modifier = Modifier.padding(top = 8.dp),
    )
    // Marks the callback window with a sample chip.
    if (days != null) {
        // The sample chip appears only alongside the day-count text, because it depends on the
        // same days value.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            SampleChip()
        }
    }

    // The facts list always starts with the case reference. The support line and the resume time
    // are added only when present, in that order.
    FactsCard(
        buildList {
            // Both the case reference and the support line go through ltr, so their digits and
            // symbols keep left-to-right order inside right-to-left text.
            add(stringResource(R.string.signin_account_recovery_case) to ltr(sent.caseRef))
            sent.supportLine?.let {
                add(stringResource(R.string.signin_account_recovery_call_from) to ltr(it))
            }
            sent.holdUntil?.let { iso ->
                // Shown in Karachi time; an unparseable value is left out.
                runCatching { ltr(KarachiTime.dateTime(Instant.parse(iso), language)) }
                    .getOrNull()
                    ?.let { add(stringResource(R.string.signin_account_recovery_resume) to it) }
            }
        },
    )
}
