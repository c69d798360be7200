/*
 * The dark-page kit of the Tap to Pay screens: the navy page with its optional back chevron, the
 * body-and-footer split, the amount head, the waves and wait ring, the text lines on navy and the
 * buttons drawn on it. The card is read with the phone facing the customer, so every piece keeps
 * white or light text on Navy and large touch targets.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.Navy
import com.ixnevel.merchant.ui.theme.Navy2
import com.ixnevel.merchant.ui.theme.OnNavyWarn
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.onNavyLabel

/**
 * The navy page every tap screen draws on. With [onBack] a back chevron heads the page; without
 * it the page has no way back but the screen's own buttons.
 */
@Composable
fun DarkPage(onBack: (() -> Unit)? = null, content: @Composable () -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .background(Navy)
            .statusBarsPadding(),
    ) {
        if (onBack != null) {
            Row(Modifier.heightIn(min = 56.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack, colors = IconButtonDefaults.iconButtonColors(contentColor = Color.White)) {
                    ComposableSingletonsTapKit.backChevron()
                }
            }
        }
        Box(Modifier.weight(1f).fillMaxWidth()) { content() }
    }
}

/**
 * A centred, scrolling [body] above a [footer] that stays at the bottom, so the actions keep
 * their place however tall the body grows.
 */
@Composable
fun DarkBodyAndFooter(
    body: @Composable ColumnScope.() -> Unit,
    footer: @Composable ColumnScope.() -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = body,
        )
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            content = footer,
        )
    }
}

/**
 * A failed step on the dark page: the shared screen-state view on a light card, so its wording
 * and its retry and sign-in actions are the same as on every other screen.
 */
@Composable
fun DarkFailure(failure: ScreenState, onRetry: () -> Unit, onSignIn: () -> Unit) {
    Box(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(16.dp)),
    ) {
        ScreenStateView(failure, onRetry = onRetry, onSignIn = { onSignIn() })
    }
}

/** The shop above the amount being charged; either is left out when unknown. */
@Composable
fun AmountHead(shop: String?, amountMinor: Long?) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (shop != null) {
            Text(shop, color = onNavyLabel, style = MaterialTheme.typography.titleSmall, textAlign = TextAlign.Center)
        }
        if (amountMinor != null) {
            AmountText(amountMinor, style = MaterialTheme.typography.displaySmall, color = Color.White)
        }
    }
}

/** The contactless mark in widening rings, where the customer holds the card. */
@Composable
fun TapWaves() {
    Box(
        Modifier
            .size(176.dp)
            .border(1.dp, Color.White.copy(alpha = 0.12f), CircleShape)
            .padding(24.dp)
            .border(1.dp, Color.White.copy(alpha = 0.24f), CircleShape)
            .padding(24.dp)
            .background(Navy2, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(IxnevelIcons.nfc, contentDescription = null, tint = Color.White, modifier = Modifier.size(56.dp))
    }
}

/** The spinner and starting line while the reader wakes. */
@Composable
fun TapStarting() {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(14.dp)) {
        ComposableSingletonsTapReadyScreen.starting(this)
    }
}

/** One accepted card scheme, as a small outlined pill. */
@Composable
fun SchemePill(label: String) {
    Text(
        label,
        color = Color.White,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier
            .border(1.dp, Color.White.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 4.dp),
    )
}

/** The step's heading in white. */
@Composable
fun HeadingOnNavy(text: String) {
    Text(text, color = Color.White, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
}

/** A body line on navy; [muted] dims it for side notes, [bold] lifts a figure the user needs. */
@Composable
fun LineOnNavy(text: String, bold: Boolean = false, muted: Boolean = false) {
    Text(
        text,
        color = if (muted) onNavyLabel else Color.White,
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = if (bold) FontWeight.Bold else null,
        textAlign = TextAlign.Center,
    )
}

/** A text link on navy, with an optional leading [icon]. */
@Composable
fun LinkOnNavy(text: String, onClick: () -> Unit, icon: ImageVector? = null) {
    TextButton(onClick = onClick, colors = ButtonDefaults.textButtonColors(contentColor = Color.White)) {
        if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp).padding(end = 4.dp))
        Text(text, style = MaterialTheme.typography.labelLarge)
    }
}

/** The light, main action on navy. */
@Composable
fun LightButton(text: String, onClick: () -> Unit, icon: ImageVector? = null) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Navy),
    ) { ButtonLabel(text, icon) }
}

/** The outlined, second action on navy; [enabled] is false while its request runs. */
@Composable
fun GhostOnNavyButton(text: String, onClick: () -> Unit, enabled: Boolean = true, icon: ImageVector? = null) {
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
        shape = CircleShape,
        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.4f)),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.White, disabledContentColor = onNavyLabel),
    ) { ButtonLabel(text, icon) }
}

@Composable
private fun ButtonLabel(text: String, icon: ImageVector?) {
    if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp).padding(end = 6.dp))
    Text(text, style = MaterialTheme.typography.labelLarge, textAlign = TextAlign.Center)
}

/** The round badge above a problem heading; [faded] softens it when the step can be retried. */
@Composable
fun HeroBadge(tone: Tone, icon: ImageVector, faded: Boolean = false) {
    Box(
        Modifier
            .size(88.dp)
            .background(tone.container.copy(alpha = if (faded) 0.25f else 1f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, tint = if (faded) tone.container else tone.content, modifier = Modifier.size(40.dp))
    }
}

/** A ring around [icon] that spins while the step waits on the card or the bank. */
@Composable
fun WaitRing(icon: ImageVector, spinning: Boolean, contentDescription: String) {
    Box(Modifier.size(120.dp).semantics { this.contentDescription = contentDescription }, contentAlignment = Alignment.Center) {
        if (spinning) CircularProgressIndicator(Modifier.fillMaxSize(), color = Color.White, strokeWidth = 3.dp)
        Icon(icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(48.dp))
    }
}

/**
 * The note under a wait, above any [content]; [danger] marks a note the customer must heed, such
 * as keeping the card still.
 */
@Composable
fun WaitFooter(note: String, danger: Boolean, content: @Composable () -> Unit = {}) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            note,
            color = if (danger) OnNavyWarn else onNavyLabel,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        content()
    }
}

/**
 * The line in the language the app is not showing, so a customer who reads the other one is
 * asked too.
 */
@Composable
fun otherLanguageLine(@StringRes englishText: Int, @StringRes urduText: Int): String =
    stringResource(if (appLanguage() == AppLanguage.URDU) englishText else urduText)
