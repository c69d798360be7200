/*
 * Renders the owner's view of a partner's verification invite. All input comes from the
 * OwnerVerifyUi state, and every tap goes back up as an OwnerVerifyEvent. Ek3Screen receives two
 * lambdas over the same OwnerVerifyData. The actions lambda picks the buttons from whether an
 * invite exists and from the stage. The content lambda draws the matching body: a no-invite hero,
 * a done summary, or the invite details with a consent box or a checking note. The consent flag
 * and the starting flag decide when Start is enabled.
 */
package com.ixnevel.merchant.feature.kyc.owner_verify_invite

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycOwnerVerificationStep
import com.ixnevel.merchant.core.net.gen.KycOwnerVerificationStepState
import com.ixnevel.merchant.core.net.gen.KycOwnerVerificationStepStep
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Check
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Failure
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Kv
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Lead
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Step
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3StepState
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Title
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.ek3Day
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseHero
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

/**
 * Owner-side screen for confirming identity from a partner invite: shows the
 * invite, the verification steps and the consent box, or a calm message when
 * the link has expired or there is no invite.
 */
@Composable
fun OwnerVerifyInviteScreen(
    state: OwnerVerifyUi,
    onEvent: (OwnerVerifyEvent) -> Unit,
) {
    // The language is read once here and used only to format the link's expiry date further down.
    val lang = appLanguage()
    // Retry and account switching are passed in both here and inside the actions lambda. Both
    // routes emit the same Retry and SignIn events, so the handler cannot tell which one was
    // tapped.
    Ek3Screen(
        title = "",
        null,
        loaded = state.loaded,
        onRetry = { onEvent(OwnerVerifyEvent.Retry) },
        onSignIn = { onEvent(OwnerVerifyEvent.SignIn) },
        footer = { data ->
            Ek3Failure(
                failure = state.failure,
                onRetry = { onEvent(OwnerVerifyEvent.Retry) },
                onSignIn = { onEvent(OwnerVerifyEvent.SignIn) },
            )
            // Without an invite the only way on is a Close action.
            val verification = data.verification
            if (verification == null) {
                // This branch uses the same null test as the content lambda below, so the Close
                // button always appears together with one of the two no-invite heroes.
                CasePrimary(
                    stringResource(R.string.kyc_owner_verify_invite_close),
                    onClick = { onEvent(OwnerVerifyEvent.Close) },
                )
            } else if (data.stage == OwnerStage.Invite) {
                // The primary asks for the tick and stays disabled until the
                // owner has given consent.
                val onlyAfterConsent = state.consent
                // Enabled needs consent and also needs starting to be false. With consent ticked
                // and starting true the button is disabled and ignores taps, so a second Start
                // event cannot be sent. With consent false the label switches to the tick prompt
                // and the button stays off.
                CasePrimary(
                    label = stringResource(
                        if (onlyAfterConsent) R.string.kyc_owner_verify_invite_start
                        else R.string.kyc_owner_verify_invite_tick
                    ),
                    onClick = { onEvent(OwnerVerifyEvent.Start) },
                    enabled = onlyAfterConsent && !state.starting,
                )
                // Not me stays available at the Invite stage whether or not consent has been
                // given.
                CaseGhost(
                    label = stringResource(R.string.kyc_owner_verify_invite_not_me),
                    onClick = { onEvent(OwnerVerifyEvent.NotMe) },
                )
            } else if (data.stage == OwnerStage.Checking) {
                // Checking: a locked primary, while "not me" stays available.
                CasePrimary(
                    label = stringResource(R.string.kyc_owner_verify_invite_in_progress),
                    onClick = {},
                    enabled = false,
                )
                // The same Not me event is offered during checking, so the owner can still decline
                // after starting.
                CaseGhost(
                    label = stringResource(R.string.kyc_owner_verify_invite_not_me),
                    onClick = { onEvent(OwnerVerifyEvent.NotMe) },
                )
            } else {
                // Finished verification: just a close.
                CasePrimary(
                    label = stringResource(R.string.kyc_owner_verify_invite_close),
                    onClick = { onEvent(OwnerVerifyEvent.Close) },
                )
            }
        },
    ) { data: OwnerVerifyData ->
        val verification = data.verification
        if (verification == null) {
            // Expired vs no-link have different copy and icon.
            if (data.noInvite == OwnerNoInvite.Expired) CaseHero(
                tone = CaseTone.Warn,
                icon = IxnevelIcons.clock,
                title = stringResource(R.string.kyc_owner_verify_invite_expired_t),
                body = stringResource(R.string.kyc_owner_verify_invite_expired_b),
            )
            else CaseHero(
                tone = CaseTone.Info,
                icon = IxnevelIcons.link,
                title = stringResource(R.string.kyc_owner_verify_invite_nolink_t),
                body = stringResource(R.string.kyc_owner_verify_invite_nolink_b),
            )
            // The early return leaves the content lambda, so none of the invite cards render
            // without a verification.
            return@Ek3Screen
        }

        // Done is tested before anything else uses the invite details, so a finished verification
        // never shows the share, the expiry date or the step list.
        if (data.stage == OwnerStage.Done) {
            // Verified: a calm success hero naming the inviter, plus a
            // static card of completed steps.
            CaseHero(
                tone = CaseTone.Ok,
                icon = IxnevelIcons.check,
                title = stringResource(R.string.kyc_owner_verify_invite_done_t),
                body = stringResource(R.string.kyc_owner_verify_invite_done_b, verification.invitedBy),
            )

            // These three rows are fixed strings marked Done, not the server's step list. Their
            // s1, s2, s3 order matches what Step maps for Contacts, Cnic and any other step.
            Ek3Card {
                Ek3Step(
                    Ek3StepState.Done,
                    stringResource(R.string.kyc_owner_verify_invite_s1_t),
                    stringResource(R.string.kyc_owner_verify_invite_s1_s),
                )
                Ek3Step(
                    Ek3StepState.Done,
                    stringResource(R.string.kyc_owner_verify_invite_s2_t),
                    stringResource(R.string.kyc_owner_verify_invite_s2_s),
                )
                Ek3Step(
                    Ek3StepState.Done,
                    stringResource(R.string.kyc_owner_verify_invite_s3_t),
                    stringResource(R.string.kyc_owner_verify_invite_s3_s),
                )
            }
            return@Ek3Screen
        }

        // The title names the inviter and the lead line names the shop; both are formatted from
        // the verification fields.
        Ek3Title(stringResource(R.string.kyc_owner_verify_invite_title, verification.invitedBy))
        Ek3Lead(stringResource(R.string.kyc_owner_verify_invite_body, verification.shopName))

        // Shop, ownership share and link expiry.
        Ek3Card {
            Ek3Kv(
                stringResource(R.string.kyc_owner_verify_invite_shop),
                verification.shopName,
                divider = false,
            )
            // The share is first formatted into the percent string, then passed through ltr(), the
            // same way the expiry date is handled.
            Ek3Kv(
                stringResource(R.string.kyc_owner_verify_invite_share),
                stringResource(R.string.kyc_owner_verify_invite_percent, verification.sharePercent).ltr(),
            )
            // The expiry day is formatted with the language read at the top of the screen.
            Ek3Kv(
                stringResource(R.string.kyc_owner_verify_invite_expires),
                ek3Day(verification.linkExpiresAt, lang).ltr(),
            )
        }

        // Verification step timeline.
        Ek3Card {
            // Rows appear in the order the server's list gives them. An empty list leaves this
            // card with no rows.
            verification.steps.forEach { s -> Step(s) }
        }

        // Done has already returned above, so the else branch covers every stage other than
        // Invite, not only Checking.
        if (data.stage == OwnerStage.Invite) {
            // Start stays disabled until this box is ticked.
            Ek3Check(
                checked = state.consent,
                onCheckedChange = { onEvent(OwnerVerifyEvent.Consent(it)) },
                label = stringResource(R.string.kyc_owner_verify_invite_consent, verification.ownerName),
            )
        } else {
            // Checking: a note in place of the consent box.
            Ek3Lead(stringResource(R.string.kyc_owner_verify_invite_checking))
        }
    }
}

/** One row of the verification timeline. */
@Composable
private fun Step(s: KycOwnerVerificationStep) {
    // Cnic uses the s2 texts and Contacts uses the s1 texts. Any other step value falls back to
    // the s3 texts, so an unknown step still draws a row instead of failing.
    val (title, sub) = when (s.step) {
        KycOwnerVerificationStepStep.Cnic -> R.string.kyc_owner_verify_invite_s2_t to R.string.kyc_owner_verify_invite_s2_s
        KycOwnerVerificationStepStep.Contacts -> R.string.kyc_owner_verify_invite_s1_t to R.string.kyc_owner_verify_invite_s1_s
        else -> R.string.kyc_owner_verify_invite_s3_t to R.string.kyc_owner_verify_invite_s3_s
    }
    val st = when (s.state) {
        KycOwnerVerificationStepState.Done -> Ek3StepState.Done
        KycOwnerVerificationStepState.Now -> Ek3StepState.Now
        else -> Ek3StepState.Todo
    }
    // The two string resources picked above are resolved here, together with the mapped state.
    Ek3Step(st, stringResource(title), stringResource(sub))
}
