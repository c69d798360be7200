/*
 * Renders the email verification step by giving the shared code-entry UI a set of email-specific
 * string resources. FlowLoadable handles the states that are not loaded and turns its back, retry
 * and sign-in callbacks into CodeEvents on the same onEvent stream the content uses. Only a loaded
 * CodeUi reaches CodeScreenContent.
 */
package com.ixnevel.merchant.feature.signup.email_sent

import androidx.compose.runtime.Composable

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.kit.CodeEvent
import com.ixnevel.merchant.feature.signup.kit.CodeRes
import com.ixnevel.merchant.feature.signup.kit.CodeScreenContent
import com.ixnevel.merchant.feature.signup.kit.CodeUi
import com.ixnevel.merchant.feature.signup.kit.FlowLoadable
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable

import java.time.Instant

/**
 * A single CodeRes is built when the file loads and shared by every composition. Each slot maps a
 * text role in the shared code UI to its email wording. wrong is a plurals resource, while
 * the other slots are plain strings.
 */
private val res = CodeRes(
    title = R.string.signup_email_sent_title,
    sent = R.string.signup_email_sent_sent,
    sentOnly = R.string.signup_email_sent_sent_only,
    fieldAria = R.string.signup_email_sent_field_aria,
    wrong = R.plurals.signup_email_sent_wrong,
    wrongPlain = R.string.signup_email_sent_wrong_plain,
    expired = R.string.signup_email_sent_expired,
    resent = R.string.signup_email_sent_resent,
    resend = R.string.signup_email_sent_resend,
    resendAfter = R.string.signup_email_sent_resend_after,
    change = R.string.signup_email_sent_change,
    help = R.string.signup_email_sent_help,
    hint = R.string.signup_email_sent_hint,
    verify = R.string.signup_email_sent_verify,
    sendNew = R.string.signup_email_sent_send_new,
)

/** Email code screen: renders the shared code flow with the email texts. */
@Composable
fun EmailSentScreen(state: Loadable<CodeUi>, now: Instant, onEvent: (CodeEvent) -> Unit) {
    FlowLoadable(
        state,
        onBack = { onEvent(CodeEvent.Back) },
        onRetry = { onEvent(CodeEvent.Retry) },
        onSignIn = { onEvent(CodeEvent.SignIn) },
    ) { ui ->
        CodeScreenContent(ui, res, ScreenId.EMAIL_VERIFYING, now, onEvent)
    }
}
