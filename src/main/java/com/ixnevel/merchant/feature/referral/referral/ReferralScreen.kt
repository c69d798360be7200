/*
 * Renders the referral screen. Rv1Page takes care of the non-loaded states of the Loadable and
 * hands the loaded summary to the content lambda, which draws the summary page (banner, code and
 * share actions, earnings, referred shops, rules and terms link). Back, retry and sign-in go out
 * through onEvent as ReferralEvent values. Sharing, copying and opening the terms act directly on
 * the Android context and never reach onEvent. Each row works out its subtitle and status pill
 * only from that referral's state and the summary's qualifying payment count.
 */
package com.ixnevel.merchant.feature.referral.referral

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.ReferralsReferral
import com.ixnevel.merchant.core.net.gen.ReferralsState
import com.ixnevel.merchant.core.net.gen.ReferralsSummary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.support.support_chat.J2Icons
import com.ixnevel.merchant.feature.support.support_chat.J2Row
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Each event callback is remembered with onEvent as its key. Rv1Page therefore gets the same
 * lambda instances across recompositions until a different onEvent is passed in.
 */
@Composable
internal fun ReferralScreen(
    state: Loadable<ReferralsSummary>,
    onEvent: (ReferralEvent) -> Unit,
) = Rv1Page(
    title = stringResource(R.string.referral_referral_title),
    onBack = remember(onEvent) { { onEvent(ReferralEvent.Back) } },
    state = state,
    onRetry = remember(onEvent) { { onEvent(ReferralEvent.Retry) } },
    onSignIn = remember(onEvent) { { onEvent(ReferralEvent.SignIn) } },
) { summary ->
    // The first commit's page for a loaded summary: the reward banner, the shop's own code with
    // its share row, what was earned, the referred shops, the rules and the terms link.
    ComposableSingletonsReferralScreenKt.referralSummaryContent(this, summary)
}

// ── share ───────────────────────────────────────────────────────────

// WhatsApp, then SMS, then the copy action; WhatsApp gets the widest slot.
@Composable
internal fun ShareRow(summary: ReferralsSummary) {
    val context = LocalContext.current
    // One message, filled with the referral code and share URL, feeds both the WhatsApp and the
    // SMS intents. The copy button copies only the code.
    val message = stringResource(R.string.referral_referral_share_text, summary.code, summary.shareUrl)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        val waLabel = stringResource(R.string.referral_referral_whatsapp)
        // With weights 1.45, 1 and 1, WhatsApp takes 1.45/3.45, about 42 percent of the width left
        // after the two 8dp gaps, and each other button takes about 29 percent.
        ShareButton(
            label = waLabel,
            icon = J2Icons.Chat,
            modifier = Modifier.weight(1.45f),
            onClick = remember(context, message) {
                {
                    // setPackage targets the app named by that package id, so no chooser appears.
                    // If nothing can handle the intent, startActivity throws, runCatching discards
                    // the failure, and the tap does nothing.
                    runCatching {
                        context.startActivity(
                            Intent(Intent.ACTION_SEND)
                                .setType("text/plain")
                                .setPackage("com.whatsapp")
                                .putExtra(Intent.EXTRA_TEXT, message),
                        )
                    }
                }
            },
        )
        val smsLabel = stringResource(R.string.referral_referral_sms)
        ShareButton(
            label = smsLabel,
            icon = J2Icons.Sms,
            modifier = Modifier.weight(1f),
            onClick = remember(context, message) {
                {
                    // An smsto: URI with no number lets the SMS app ask for a recipient. The
                    // message goes in the sms_body extra, and runCatching absorbs a missing
                    // handler.
                    runCatching {
                        context.startActivity(
                            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                                .putExtra("sms_body", message),
                        )
                    }
                }
            },
        )
        val copyLabel = stringResource(R.string.referral_referral_copy)
        ShareButton(
            label = copyLabel,
            icon = J2Icons.Copy,
            modifier = Modifier.weight(1f),
            onClick = remember(context, summary) {
                {
                    // getSystemService can return null, and the safe call then makes copying a
                    // silent no-op. The code serves as both the clip label and the clip text.
                    context.getSystemService(ClipboardManager::class.java)
                        ?.setPrimaryClip(ClipData.newPlainText(summary.code, summary.code))
                }
            },
        )
    }
}

@Composable
private fun ShareButton(
    label: String,
    icon: ImageVector,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(22.dp),
        border = BorderStroke(1.dp, IxnevelTheme.colors.line),
        contentPadding = PaddingValues(horizontal = 8.dp),
    ) {
        // The icon has no content description because the label text next to it already names the
        // action.
        Icon(icon, contentDescription = null, modifier = Modifier.padding(end = 6.dp).size(18.dp))
        Text(label, maxLines = 1, style = MaterialTheme.typography.labelMedium)
    }
}

// ── referral row ────────────────────────────────────────────────────

@Composable
internal fun ReferralRow(
    referral: ReferralsReferral,
    qualifying: Int,
    divider: Boolean,
) {
    // rv1Day may return null; in that case orEmpty leaves the day blank instead of failing, and a
    // non-null day is wrapped by ltr first.
    val language = appLanguage()
    // Join day, falling back to the invite day.
    val day = rv1Day(referral.joinedAt ?: referral.invitedAt, language)?.let(::ltr).orEmpty()
    // Invited rows show only the day. Every other state shows progress as paymentsDone out of the
    // summary-wide qualifying count.
    val sub = if (referral.state == ReferralsState.Invited) {
        stringResource(R.string.referral_referral_row_invited, day)
    } else {
        // "qualifying" picks the plural form and is also passed as a format argument.
        pluralStringResource(
            R.plurals.referral_referral_row_progress,
            qualifying,
            day,
            referral.paymentsDone,
            qualifying,
        )
    }
    J2Row(
        icon = J2Icons.Store,
        title = referral.shopName,
        sub = sub,
        divider = divider,
    ) {
        // SignedUp and InProgress share the Accent progress pill. Unknown reuses the same branch
        // but switches to the checking text and the Warn tone.
        when (referral.state) {
            ReferralsState.Invited -> Rv1Pill(
                text = stringResource(R.string.referral_referral_pill_invited),
                tone = Rv1Tone.Neutral,
            )
            ReferralsState.SignedUp,
            ReferralsState.InProgress,
            ReferralsState.Unknown,
            -> Rv1Pill(
                text = stringResource(
                    if (referral.state == ReferralsState.Unknown) {
                        R.string.referral_referral_pill_checking
                    } else {
                        R.string.referral_referral_pill_progress
                    },
                ),
                tone = if (referral.state == ReferralsState.Unknown) Rv1Tone.Warn else Rv1Tone.Accent,
            )
            // A Paid referral whose reward is null falls back to the plain paid text, so the pill
            // never shows an empty amount.
            ReferralsState.Paid -> Rv1Pill(
                // Carry the reward amount only when the server sent one.
                text = referral.reward?.let { reward ->
                    stringResource(R.string.referral_referral_pill_paid, ltr(formatMinor(reward.amountMinor)))
                } ?: stringResource(R.string.referral_referral_pill_paid_plain),
                tone = Rv1Tone.Ok,
            )
        }
    }
}

@Composable
internal fun TermsLink(url: String) {
    val context = LocalContext.current
    Rv1Link(
        stringResource(R.string.referral_referral_terms),
        onClick = remember(context, url) {
            {
                // Uri.parse accepts any string. If no activity can view the resulting URI,
                // runCatching discards the failure and the link does nothing.
                runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            }
        },
    )
}
