/*
 * Draws the app's bottom navigation bar and the screen scaffold that hosts it. A Box layers a
 * surface-coloured Row of four tabs under the raised circular Accept button. The Row starts
 * RaisedOverhang lower than the Box, so the circle rises above the bar's divider. The caller owns
 * the selected Destination: tabs only compare themselves to `current` and report clicks through
 * `onTab`, while the Accept button calls `onAccept`. TabScaffold places screen content above the
 * bar, and two previews render it in left-to-right and Urdu right-to-left layouts.
 */
package com.ixnevel.merchant.ui.navigation

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.util.Locale

/**
 * Bottom navigation bar with four tabs and a raised center Accept tab.
 */
@Composable
fun TabBar(
    current: Destination,
    onTab: (Destination) -> Unit,
    onAccept: () -> Unit,
    modifier: Modifier = Modifier
) {
    val c = IxnevelTheme.colors
    // The divider colour is read here, in composition, so the drawBehind lambda below can use it
    // as a plain captured value.
    val line = c.line
    // At default font scale both layers come to 86dp tall. The Row is 22 overhang + 6 + 52 tab +
    // 6, and the Accept column is 60 circle + 4 + 16 label + 6 bottom padding, so their bottoms
    // line up.
    Box(modifier.fillMaxWidth()) {
        Row(
            Modifier
                .padding(top = RaisedOverhang)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .drawBehind {
                    // Top divider line
                    drawLine(line, Offset(0f, 0f), Offset(size.width, 0f), strokeWidth = 1.dp.toPx())
                }
                .navigationBarsPadding()
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .selectableGroup(),
            Arrangement.Start,
            Alignment.Bottom
        ) {
            // The four tabs and the spacer each have weight 1, which makes five equal slots. At
            // 412dp wide that is (412 − 16) / 5 = 79.2dp each, and the middle slot sits under the
            // Accept button's 64dp minimum width.
            Tab(Destination.HOME, current, onTab)
            Tab(Destination.TRANSACTIONS, current, onTab)
            // Leaves room in the middle for the raised Accept tab.
            Spacer(Modifier.weight(1f))
            Tab(Destination.SETTLEMENTS, current, onTab)
            Tab(Destination.PROFILE, current, onTab)
        }
        // This sits outside the Row, so it applies its own navigationBarsPadding to stay level
        // with the tabs above the system bar.
        AcceptTab(
            onAccept,
            Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = 6.dp)
        )
    }
}

@Composable
private fun androidx.compose.foundation.layout.RowScope.Tab(
    d: Destination,
    current: Destination,
    onTab: (Destination) -> Unit
) {
    val c = IxnevelTheme.colors
    // The `when` below has no else branch, so these four values cover every Destination and
    // exactly one tab is always selected.
    val on = d == current
    val tint = if (on) c.accent.content else c.muted
    val icon = when (d) {
        Destination.HOME -> IxnevelIcons.home
        Destination.TRANSACTIONS -> IxnevelIcons.list
        Destination.SETTLEMENTS -> IxnevelIcons.bank
        Destination.PROFILE -> IxnevelIcons.user
    }
    // Role.Tab with the parent selectableGroup lets accessibility services announce selected state
    // and position. Tapping the already-selected tab still calls onTab.
    Column(
        Modifier
            .weight(1f)
            .heightIn(min = 52.dp)
            .selectable(
                selected = on,
                onClick = { onTab(d) },
                role = Role.Tab
            ),
        Arrangement.spacedBy(4.dp, Alignment.Bottom),
        Alignment.CenterHorizontally
    ) {
        // Accent-tinted container behind the glyph marks the active tab.
        Box(
            Modifier
                .size(width = 56.dp, height = 32.dp)
                .background(
                    if (on) c.accent.container else Color.Transparent,
                    RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // Decorative; the label below carries the meaning.
            Icon(icon, contentDescription = null, Modifier.size(22.dp), tint = tint)
        }
        // Active and inactive labels share colour with the icon, and only the weight changes
        // between ExtraBold and SemiBold.
        TabLabel(stringResource(d.label), tint, if (on) FontWeight.ExtraBold else FontWeight.SemiBold)
    }
}

/**
 * The raised center button that triggers [onAccept].
 */
@Composable
private fun AcceptTab(onAccept: () -> Unit, modifier: Modifier) {
    // The primary colour is used both for the fill and as the shadow colour, which gives the
    // circle a tinted glow.
    val acc = MaterialTheme.colorScheme.primary
    val name = stringResource(R.string.nav_accept)
    Column(
        modifier
            .widthIn(min = 64.dp)
            .clickable(onClick = onAccept)
            // Exposed to accessibility services as a single button.
            .clearAndSetSemantics {
                role = Role.Button
                contentDescription = name
                // Returning true reports the accessibility click as handled.
                onClick { onAccept(); true }
            },
        Arrangement.spacedBy(4.dp),
        Alignment.CenterHorizontally
    ) {
        // The order matters: shadow clips to CircleShape because its elevation is above zero, so
        // the unshaped background drawn after it comes out round.
        Box(
            Modifier
                .size(60.dp)
                .shadow(8.dp, CircleShape, ambientColor = acc, spotColor = acc)
                .background(acc),
            contentAlignment = Alignment.Center
        ) {
            Icon(IxnevelIcons.nfc, contentDescription = null, Modifier.size(28.dp), tint = Color.White)
        }
        // The Accept label stays muted, because this button has no selected state.
        TabLabel(stringResource(R.string.nav_accept_tab), IxnevelTheme.colors.muted, FontWeight.SemiBold)
    }
}

/**
 * Single-line, ellipsized tab label.
 */
@Composable
private fun TabLabel(text: String, color: Color, weight: FontWeight) {
    // Slightly larger text in right-to-left layouts.
    Text(
        text, color = color,
        fontSize = if (LocalLayoutDirection.current == LayoutDirection.Rtl) 12.sp else 11.sp,
        fontWeight = weight,
        lineHeight = 16.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

@Preview(name = "TabBar · selected Home", widthDp = 412)
@Composable
private fun TabBarPreview() {
    IxnevelTheme { Box(Modifier.padding(top = RaisedOverhang)) { TabBar(Destination.HOME, {}, {}) } }
}

@Preview(name = "TabBar · Urdu, selected Settlements", widthDp = 412)
@Composable
private fun TabBarUrduPreview() {
    IxnevelTheme {
        // Urdu resources and a right-to-left layout for the preview.
        val context = LocalContext.current
        // Keyed on the current context, so the Urdu configuration context is built once and not on
        // every recomposition.
        val ur = remember(context) {
            context.createConfigurationContext(
                Configuration(context.resources.configuration).apply { setLocale(Locale("ur")) }
            )
        }
        // stringResource reads LocalContext and LocalConfiguration, so providing both makes labels
        // resolve from Urdu resources. Layout direction is forced separately because changing the
        // locale here does not change LocalLayoutDirection.
        CompositionLocalProvider(
            LocalContext provides ur,
            LocalConfiguration provides ur.resources.configuration,
            LocalLayoutDirection provides LayoutDirection.Rtl
        ) {
            Box(Modifier.padding(top = RaisedOverhang)) { TabBar(Destination.SETTLEMENTS, {}, {}) }
        }
    }
}

/**
 * Full-screen layout with [content] above the [TabBar].
 */
@Composable
fun TabScaffold(current: Destination, onTabSelected: (Destination) -> Unit, onNewPayment: () -> Unit, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // weight(1f) gives content whatever height remains after the bar takes its natural height,
        // so the bar is always fully visible at the bottom.
        Box(Modifier.weight(1f)) { content() }
        TabBar(current, onTabSelected, onNewPayment)
    }
}

/**
 * The tab Row is pushed down by this amount, which is how far the Accept circle can rise above the
 * bar's top edge. The previews also add it above TabBar.
 */
private val RaisedOverhang = 22.dp
