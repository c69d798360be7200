/*
 * The views the payment-result screens are drawn from: the page with its pinned actions, the
 * hero, the facts card with its rows, the ghost button, the standard rows of one payment and the
 * neutral tone. Each result screen wraps them in its own LoadableContent. The card, its rows and
 * the ghost button draw as the accept kit's (Accept2Kit).
 */
package com.ixnevel.merchant.feature.result.result_kit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.result.pay_success.label
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.Tone
import java.time.Instant

/** The muted tone of an outcome that is neither good nor bad. */
@Composable
fun neutralTone(): Tone = Tone(IxnevelTheme.colors.muted, IxnevelTheme.colors.soft)

/** A result page: the scrolling, centred [content] with the [actions] pinned below it. */
@Composable
fun ResultPage(actions: @Composable ColumnScope.() -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = content,
        )
        Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = actions)
    }
}

/** The outcome: a disc in [tone] holding [icon], the [title] and an optional [body]. */
@Composable
fun ResultHero(tone: Tone, icon: ImageVector, title: String, body: String?, onDark: Boolean = false) {
    Column(
        Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Box(Modifier.size(80.dp).background(tone.container, CircleShape), contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(38.dp), tint = tone.content)
        }
        Text(
            title,
            style = MaterialTheme.typography.headlineSmall,
            color = if (onDark) Color.White else IxnevelTheme.colors.ink,
            textAlign = TextAlign.Center,
        )
        if (body != null) {
            Text(
                body,
                style = MaterialTheme.typography.bodyMedium,
                color = if (onDark) Color.White.copy(alpha = 0.7f) else IxnevelTheme.colors.muted,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** A card of [Fact] rows. */
@Composable
fun FactsCard(content: @Composable ColumnScope.() -> Unit) = A2Card(content = content)

/** One label and value row of a facts card; every row but the [last] is ruled off below. */
@Composable
fun Fact(label: String, value: String, mono: Boolean = false, last: Boolean = false) {
    A2Kv(label, value, mono, divider = false)
    if (!last) HorizontalDivider(color = IxnevelTheme.colors.line)
}

/** A quiet outlined action, full width unless [modifier] says otherwise. */
@Composable
fun GhostButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier.fillMaxWidth(), enabled: Boolean = true) =
    A2Ghost(text, onClick, enabled = enabled, modifier = modifier)

/** The standard rows of one payment: amount, how it was paid, when, and its reference. */
@Composable
fun PaymentRows(facts: PaymentFacts) {
    Fact(stringResource(R.string.result_kit_amount), formatMinor(facts.amountMinor).ltr())
    Fact(stringResource(R.string.result_kit_method), stringResource(facts.method.label()))
    Fact(
        stringResource(R.string.result_kit_time),
        KarachiTime.dateTime(Instant.parse(facts.completedAt ?: facts.createdAt), appLanguage()).ltr(),
    )
    Fact(stringResource(R.string.result_kit_reference), facts.paymentId.ltr(), mono = true, last = true)
}
