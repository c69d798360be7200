/*
 * Reads and clears the sign-up, login, passcode-reset and team-join flow drafts held in Drafts,
 * maps the server's next step to a screen, turns typed Pakistani mobile numbers into wire form,
 * and wraps failed calls for the current screen. flowRef and codeInfo only read drafts. clearFlows
 * removes every draft they read, so afterwards both return null.
 */
package com.ixnevel.merchant.feature.signup.kit

import com.ixnevel.merchant.core.flow.Drafts
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthCompleteFlowRequest
import com.ixnevel.merchant.core.net.gen.AuthFlowCode
import com.ixnevel.merchant.core.net.gen.AuthFlowContact
import com.ixnevel.merchant.core.net.gen.AuthFlowNext
import com.ixnevel.merchant.core.net.gen.AuthLoginFlow
import com.ixnevel.merchant.core.net.gen.AuthPasscodeResetFlow
import com.ixnevel.merchant.core.net.gen.AuthSetFlowContactRequest
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
import com.ixnevel.merchant.core.net.gen.TeamJoinFlow
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable

/** The flow the merchant is in — whichever [Drafts] holds, reset first, signup last. */
fun flowRef(drafts: Drafts): FlowRef? = drafts.run { when {
    // When several flow drafts coexist, the order of these branches decides the winner: reset
    // beats join, join beats login, and login beats signup.
    get<AuthPasscodeResetFlow>() != null -> get<AuthPasscodeResetFlow>()!!.let { FlowRef(it.flowId, FlowKind.RESET) }
    get<TeamJoinFlow>() != null -> get<TeamJoinFlow>()!!.let { FlowRef(it.flowId, FlowKind.JOIN) }
    get<AuthLoginFlow>() != null -> get<AuthLoginFlow>()!!.let { FlowRef(it.flowId, FlowKind.LOGIN) }
    get<AuthSignupFlow>() != null -> get<AuthSignupFlow>()!!.let { FlowRef(it.flowId, FlowKind.SIGNUP) }
    else -> null
} }

/** Drop every flow/code draft. */
fun clearFlows(drafts: Drafts): Unit = drafts.run {
    // Also drops the contact, code, request and PasscodeRefused drafts, so no stale metadata or
    // refusal marker carries into the next flow.
    clear<AuthSignupFlow>(); clear<AuthLoginFlow>(); clear<AuthPasscodeResetFlow>(); clear<TeamJoinFlow>()
    clear<AuthFlowContact>(); clear<AuthFlowCode>()
    clear<AuthSetFlowContactRequest>(); clear<AuthCompleteFlowRequest>()
    clear<PasscodeRefused>()
}

/** Code metadata for the OTP screen — the active code wins, then the contact, then the flow rows. */
fun codeInfo(drafts: Drafts, channel: AuthChannel): CodeInfo? = drafts.run {
    // A source counts only if it belongs to the requested channel. For example, an Email code
    // makes an Sms query fall through to the contact and then the flow rows.
    get<AuthFlowCode>()?.takeIf { it.channel == channel }?.let {
        return CodeInfo(it.sentTo, it.expiresAt, it.resendAvailableAt)
    }
    get<AuthFlowContact>()?.takeIf { it.channel == channel }?.let {
        return CodeInfo(it.sentTo, it.codeExpiresAt, it.resendAvailableAt)
    }
    // The signup row answers only for the first channel in its order. An empty order gives null,
    // so this row is skipped.
    get<AuthSignupFlow>()?.takeIf { it.order.firstOrNull() == channel }?.let {
        return CodeInfo(it.codeSentTo, it.codeExpiresAt, it.resendAvailableAt)
    }
    // Login and reset rows carry only an SMS target, so they answer only Sms queries. Reset
    // supplies no expiry or resend times.
    get<AuthLoginFlow>()?.takeIf { channel == AuthChannel.Sms }?.let {
        return CodeInfo(it.smsTo, it.codeExpiresAt, it.resendAvailableAt)
    }
    get<AuthPasscodeResetFlow>()?.takeIf { channel == AuthChannel.Sms }?.let {
        return CodeInfo(it.smsTo, null, null)
    }
    return null
}

/** The screen for the flow's next step; a missing or unknown step falls back on the code screens. */
fun nextScreen(next: AuthFlowNext?, verified: AuthChannel): ScreenId = when (next) {
    AuthFlowNext.SetPasscode -> ScreenId.PIN_CREATE
    AuthFlowNext.EnterPasscode -> ScreenId.LOGIN_RETURNING
    // After Sms is verified, the fallback goes to EMAIL_SENT; otherwise it goes to OTP.
    AuthFlowNext.EnterCode, AuthFlowNext.Unknown, null -> if (verified == AuthChannel.Sms) ScreenId.EMAIL_SENT else ScreenId.OTP
    AuthFlowNext.EnterMobile -> ScreenId.MOBILE
    AuthFlowNext.EnterEmail -> ScreenId.EMAIL
    AuthFlowNext.ContactChanged -> ScreenId.CONTACT_CHANGED
    AuthFlowNext.AwaitSupportReview -> ScreenId.ACCOUNT_RECOVERY
    AuthFlowNext.ConfirmEmail -> ScreenId.SOCIAL_EMAIL
    AuthFlowNext.ConfirmClosure -> ScreenId.SET_CLOSE_ACCOUNT
    AuthFlowNext.ChoosePayoutAccount, AuthFlowNext.Done -> ScreenId.HOME
}

/** The canonical PK wire form of what the merchant typed, or `null`. */
fun wireMobile(typed: String): String? {
    // "0300 123 4567" becomes "03001234567", which has 11 digits and a leading 0, then
    // "3001234567" and finally "+923001234567". "+92 300 1234567" strips to the 12-digit
    // "923001234567" and reaches the same result.
    val d = typed.filter(Char::isDigit)
    val local = when {
        d.length == 12 && d.startsWith("92") -> d.substring(2)
        d.length == 11 && d.startsWith("0") -> d.substring(1)
        else -> d
    }
    // Only a 10-digit local number starting with 3 passes; anything else gives null.
    return if (local.length == 10 && local.startsWith("3")) "+92$local" else null
}

/** Keeps only digits and spaces, capped at 16 characters. */
fun typedMobile(text: String): String =
    text.filter { it.isDigit() || it == ' ' }.take(16)

/** A failed call as a screen-level failure for the current screen. */
fun <T> failedLoad(result: ApiResult<*>, here: ScreenId): Loadable<T> =
    Loadable.Failed(ScreenStates.of(result, here.wireframeId))
