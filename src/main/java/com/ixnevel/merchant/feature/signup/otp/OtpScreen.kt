package com.ixnevel.merchant.feature.signup.otp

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

/** SMS code-entry screen, built on the shared code-entry structure (`signup/kit/CodeScreen`). */
@Composable
fun OtpScreen(state: Loadable<CodeUi>, now: Instant, onEvent: (CodeEvent) -> Unit) =
    FlowLoadable(
        state = state,
        onBack = { onEvent(CodeEvent.Back) },
        onRetry = { onEvent(CodeEvent.Retry) },
        onSignIn = { onEvent(CodeEvent.SignIn) },
    ) { ui -> CodeScreenContent(ui, res, ScreenId.OTP_VERIFYING, now, onEvent) }

// -- Screen-specific strings for the shared code screen ----

private val res = CodeRes(
    title = R.string.signup_otp_title,
    sent = R.string.signup_otp_sent,
    sentOnly = R.string.signup_otp_sent_only,
    fieldAria = R.string.signup_otp_field_aria,
    wrong = R.plurals.signup_otp_wrong,
    wrongPlain = R.string.signup_otp_wrong_plain,
    expired = R.string.signup_otp_expired,
    resent = R.string.signup_otp_resent,
    resend = R.string.signup_otp_resend,
    resendAfter = R.string.signup_otp_resend_after,
    change = R.string.signup_otp_change,
    help = R.string.signup_otp_help,
    hint = R.string.signup_otp_hint,
    verify = R.string.signup_otp_verify,
    sendNew = R.string.signup_otp_send_new,
)
