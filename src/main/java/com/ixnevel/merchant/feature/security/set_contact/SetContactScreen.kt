/*
 * Renders the contact-change flow as a stateless Compose screen: it reads everything from a
 * ContactChangeUi snapshot and reports every user action as a ContactChangeEvent. SetContactScreen
 * first checks for a refused state, then uses state.step to pick a phase. A null step shows the
 * entry form in Enter, and a non-null step shows code entry in Codes. The bottom button switches
 * between Send and Verify by the same test, and one failure view serves both phases.
 */
package com.ixnevel.merchant.feature.security.set_contact

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.MeContactChangeRequestChannel
import com.ixnevel.merchant.feature.security.contact_invalid.ContactInvalidHosted
import com.ixnevel.merchant.feature.settings.settings.StFailureView
import com.ixnevel.merchant.feature.settings.settings.StField
import com.ixnevel.merchant.feature.settings.settings.StLink
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPara
import com.ixnevel.merchant.feature.settings.settings.StPrimary
import com.ixnevel.merchant.feature.settings.settings.stMoment
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Action string that Enter compares with the callback argument from the hosted invalid-contact
 * view; any other string is ignored.
 */
const val HOSTED_FIX = ContactInvalidHosted.EDIT

@Composable
fun SetContactScreen(
    state: ContactChangeUi,
    email: Boolean,
    onEvent: (ContactChangeEvent) -> Unit,
) {
    // The email flag only picks the title and intro wording; the field's label, prefix and
    // keyboard in Enter follow state.channel instead.
    val title = stringResource(if (email) R.string.security_set_contact_email_title else R.string.security_set_contact_title)

    // A refused state shows only the title and back arrow with the ask-owner note and no button,
    // and the return skips the whole flow below.
    if (state.refused) {
        StPage(title = title, onBack = { onEvent(ContactChangeEvent.Back) }, content = contactScreenLambda)
        return
    }

    val step = state.step

    StPage(
        title = title,
        onBack = { onEvent(ContactChangeEvent.Back) },

        footer = {
            if (step == null) {
                StPrimary(
                    label = stringResource(R.string.security_set_contact_send),
                    onClick = { onEvent(ContactChangeEvent.Send) },
                    busy = state.starting,
                    busyLabel = stringResource(R.string.security_set_contact_sending),
                )
            } else {
                // Verify stays disabled until the code is exactly six characters long, so "12345"
                // disables it and "123456" enables it; only the length is checked here, not
                // whether the characters are digits.
                StPrimary(
                    label = stringResource(R.string.security_set_contact_verify),
                    onClick = { onEvent(ContactChangeEvent.Verify) },
                    busy = state.working,
                    enabled = state.code.length == 6,
                    busyLabel = stringResource(R.string.security_set_contact_checking),
                )
            }
        },
    ) {
        // This uses the same null test on step as the bottom slot, so the button and the body
        // always show the same phase.
        if (step == null) Enter(state, email, onEvent) else Codes(state, step, onEvent)
        // Placed after either phase, so a failure from sending or from verifying appears under the
        // form together with its Retry and SignIn actions.
        StFailureView(failure = state.failure, onRetry = { onEvent(ContactChangeEvent.Retry) }, onSignIn = { onEvent(ContactChangeEvent.SignIn) })
    }
}

@Composable
private fun Enter(
    state: ContactChangeUi,
    email: Boolean,
    onEvent: (ContactChangeEvent) -> Unit,
) {
    // Only the Mobile channel gets the phone label, prefix and keyboard; every other channel is
    // treated as email.
    val isMobile = state.channel == MeContactChangeRequestChannel.Mobile
    StPara(stringResource(if (email) R.string.security_set_contact_email_intro else R.string.security_set_contact_intro))

    // The hold notice appears only when payoutHours is non-null. The number is wrapped with ltr so
    // its digits keep their direction inside right-to-left text.
    state.payoutHours?.let { hours ->
        StPara(stringResource(R.string.security_set_contact_hold, "$hours".ltr()))
        if (state.payoutHoursEstimated) SampleChip()
    }

    StField(
        label = stringResource(if (isMobile) R.string.security_set_contact_label else R.string.security_set_contact_email_label),
        value = state.value,
        onValueChange = { onEvent(ContactChangeEvent.Value(it)) },
        prefix = if (isMobile) stringResource(R.string.security_set_contact_prefix) else null,
        keyboardType = if (isMobile) KeyboardType.Phone else KeyboardType.Email,
        enabled = !state.starting,
        error = if (state.invalid) {
            // A blank-value error takes priority over a server rejection; if neither applies, the
            // error is null and the field shows none.
            stringResource(if (isMobile) R.string.security_set_contact_blank else R.string.security_set_contact_email_blank)
        } else {
            state.problem?.problem?.title
        },
    )

    // The hosted view gets the rejection problem and the channel's wire value; only a HOSTED_FIX
    // action comes back as ContactChangeEvent.Fix.
    state.problem?.let { p ->
        HostedState(
            id = ScreenId.CONTACT_INVALID,
            args = HostedArgs(problem = p, values = mapOf("channel" to state.channel.wire)) {
                if (it == HOSTED_FIX) onEvent(ContactChangeEvent.Fix)
            },
        )
    }
}

@Composable
private fun Codes(
    state: ContactChangeUi,
    step: CodeStep,
    onEvent: (ContactChangeEvent) -> Unit,
) {
    val bad = IxnevelTheme.colors.bad.content
    // The step's position and total are passed as two separate ltr-wrapped arguments.
    StPara(stringResource(R.string.security_set_contact_code_step, "${step.position}".ltr(), "${step.total}".ltr()))

    // A null sentTo means the code has not been delivered yet, so this shows the sending wording;
    // otherwise the text names the destination. Any channel other than Email uses the SMS wording.
    val staged =
        if (step.sentTo != null) {
            stringResource(
                if (step.channel == AuthChannel.Email) R.string.security_set_contact_sent_email else R.string.security_set_contact_sent_sms,
                step.sentTo.ltr(),
            )
        } else {
            stringResource(
                if (step.channel == AuthChannel.Email) R.string.security_set_contact_sending_email else R.string.security_set_contact_sending_sms,
            )
        }
    StPara(staged, false)

    // Keyed on the channel so the code field starts fresh when the delivery channel changes.
    key(step.channel) {
        // The field is disabled while a check is running or while the code problem is Locked.
        StField(
            label = stringResource(if (step.channel == AuthChannel.Email) R.string.security_set_contact_code_email else R.string.security_set_contact_code_sms),
            value = state.code,
            onValueChange = { onEvent(ContactChangeEvent.Code(it)) },
            keyboardType = KeyboardType.Number,
            enabled = !state.working && state.codeProblem !is CodeProblem.Locked,
        )
    }

    // At most one problem message shows, in the bad colour. Wrong shows the attempts left when
    // known, and Locked shows its until time through stMoment; otherwise each falls back to a
    // generic message.
    when (val problem = state.codeProblem) {
        is CodeProblem.Wrong -> Text(
            text = problem.attemptsLeft?.let { stringResource(R.string.security_set_contact_wrong_left, "$it".ltr()) } ?: stringResource(R.string.security_set_contact_wrong),
            color = bad,
            style = MaterialTheme.typography.bodySmall,
        )
        CodeProblem.Expired -> Text(stringResource(R.string.security_set_contact_expired), color = bad, style = MaterialTheme.typography.bodySmall)
        is CodeProblem.Locked -> Text(
            text = problem.until?.let { stMoment(it) }?.let { stringResource(R.string.security_set_contact_locked_until, it) } ?: stringResource(R.string.security_set_contact_locked),
            color = bad,
            style = MaterialTheme.typography.bodySmall,
        )
        CodeProblem.TooSoon -> Text(stringResource(R.string.security_set_contact_too_soon), color = bad, style = MaterialTheme.typography.bodySmall)
        // No code problem means no message.
        null -> {}
    }

    // The resend link shows in every code state, even while working or locked.
    StLink(stringResource(R.string.security_set_contact_resend), { onEvent(ContactChangeEvent.Resend) })
}
