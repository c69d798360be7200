/*
 * Renders the PIN entry step of a tap payment from a TapPinUi state and sends every user action
 * back as a TapPinEvent through one onEvent callback. TapPinScreen picks one view per
 * recomposition: a spinner, a failure panel, a pending write notice, a blocked notice, a hosted
 * incorrect-PIN screen, or the pad. Pad stacks the amount, prompts, limit line, Dots and Keys.
 * Keys lays out the key order given in state.keys, and Digit and Key turn taps into Digit, Delete
 * and Confirm events. The composables keep no state of their own, so the entered count, key order
 * and confirm availability always come from the state passed in.
 */
package com.ixnevel.merchant.feature.tap.tap_pin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.feature.tap.tap_ready.AmountHead
import com.ixnevel.merchant.feature.tap.tap_ready.DarkBodyAndFooter
import com.ixnevel.merchant.feature.tap.tap_ready.DarkFailure
import com.ixnevel.merchant.feature.tap.tap_ready.DarkPage
import com.ixnevel.merchant.feature.tap.tap_ready.GhostOnNavyButton
import com.ixnevel.merchant.feature.tap.tap_ready.HeadingOnNavy
import com.ixnevel.merchant.feature.tap.tap_ready.HeroBadge
import com.ixnevel.merchant.feature.tap.tap_ready.LineOnNavy
import com.ixnevel.merchant.feature.tap.tap_ready.LinkOnNavy
import com.ixnevel.merchant.feature.tap.tap_ready.otherLanguageLine
import com.ixnevel.merchant.feature.tap.tap_ready.isPending
import com.ixnevel.merchant.feature.tap.tap_ready.TapIcons
import com.ixnevel.merchant.feature.tap.tap_pin_incorrect.TapPinIncorrect
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.blockedText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.WriteResultNotice
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.onNavyLabel
import com.ixnevel.merchant.ui.theme.poppins
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Keys draws nothing while state.keys holds fewer entries than this, because the layout takes nine
 * keys for the grid and the last key for the bottom row.
 */
private const val DIGITS = 10
/**
 * Map key under which the remaining tries count is passed to the hosted incorrect-PIN screen: the
 * key that screen reads.
 */
const val TRIES_LEFT = TapPinIncorrect.TRIES_LEFT

/**
 * The PIN board: loading, failure, pending, blocked and incorrect-PIN states,
 * otherwise the shuffled PIN pad, with a cancel button in the footer.
 */
@Composable
fun TapPinScreen(state: TapPinUi, onEvent: (TapPinEvent) -> Unit) {
    DarkPage {
        // A single handler is shared by every footer, so each state sends the same Cancel event.
        val onCancel = { onEvent(TapPinEvent.Cancel) }

        // Reused in every footer except the incorrect-PIN branch, which draws no footer here.
        // While cancelling is set, the label changes and the button is disabled, so a second tap
        // cannot send Cancel again.
        val cancelButton = @Composable {
            GhostOnNavyButton(
                text = stringResource(
                    if (state.cancelling) R.string.tap_tap_pin_cancelling
                    else R.string.tap_tap_pin_cancel,
                ),
                onClick = onCancel,
                enabled = !state.cancelling,
            )
        }

        // The load state is checked first, and the board's fields are read only once it is Ready.
        when (val loaded = state.loaded) {
            Loadable.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color.White)
            }

            is Loadable.Failed -> DarkBodyAndFooter(
                body = {
                    DarkFailure(failure = loaded.state, onRetry = { onEvent(TapPinEvent.Retry) }, onSignIn = { onEvent(TapPinEvent.SignIn) })
                },
                footer = { cancelButton() },
            )

            is Loadable.Ready -> {
                val board = loaded.value

                // The order of these checks sets precedence: a failure hides a pending write,
                // which hides a block, which hides the incorrect-PIN view, which hides the pad.
                // For example, if both failure and triesLeft are set, only the failure panel
                // shows.
                if (state.failure != null) {
                    DarkBodyAndFooter(
                        body = {
                            DarkFailure(
                                failure = state.failure, onRetry = { onEvent(TapPinEvent.Retry) }, onSignIn = {
                                    onEvent(TapPinEvent.SignIn)
                                })
                        },
                        footer = { cancelButton() },
                    )
                } else if (state.pending != null) {
                    DarkBodyAndFooter(
                        body = {
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .background(
                                        MaterialTheme.colorScheme.background,
                                        RoundedCornerShape(16.dp),
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // The checking outcome is added only while isPending holds for the
                                // pending value, but WriteResultNotice is always shown in this
                                // branch.
                                if (isPending(state.pending)) {
                                    UnknownOutcome(
                                        OutcomeState(Phase.CHECKING),
                                        { onEvent(TapPinEvent.Retry) },
                                    )
                                }
                                WriteResultNotice(state.pending, Modifier.padding(20.dp))
                            }
                        },
                        footer = { cancelButton() },
                    )
                } else if (board.block != null) {
                    // The heading is fixed, but the body line uses the text from blockedText for
                    // this block when it returns non-null and falls back to the generic blocked
                    // string otherwise.
                    DarkBodyAndFooter(
                        body = {
                            AmountHead(board.shop, board.amountMinor)
                            HeroBadge(IxnevelTheme.colors.warn, IxnevelIcons.alert, faded = true)

                            HeadingOnNavy(stringResource(R.string.tap_tap_pin_blocked))

                            val blockedText = blockedText(board.block)
                                ?: stringResource(R.string.tap_tap_pin_blocked_body)
                            LineOnNavy(blockedText)
                        },
                        footer = { cancelButton() },
                    )
                } else if (state.triesLeft != null) {
                    // The whole incorrect-PIN view is delegated to HostedState under
                    // TAP_PIN_INCORRECT. Its args are strings, so amountMinor and triesLeft are
                    // passed through toString. Only the tap-again action is acted on, sending
                    // TryAgain, and every other id is ignored.
                    Box(
                        Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        HostedState(
                            ScreenId.TAP_PIN_INCORRECT,
                            HostedArgs(
                                values = mapOf(
                                    "shop" to board.shop,
                                    "amountMinor" to board.amountMinor.toString(),
                                    TRIES_LEFT to state.triesLeft.toString(),
                                ),
                                onAction = { id ->
                                    if (id == TapPinIncorrect.ACTION_TAP_AGAIN) onEvent(TapPinEvent.TryAgain)
                                },
                            ),
                        )
                    }
                } else {
                    // Reached only when there is no failure, no pending write, no block and no
                    // tries count, so the pad is the default view.
                    DarkBodyAndFooter(
                        body = {
                            Pad(state = state, board = board, onEvent = onEvent)
                        },
                        footer = { cancelButton() },
                    )
                }
            }
        }
    }
}

/** The PIN pad: amount head, prompts, limit line, masked dots and the
 * shuffled keys. */
@Composable
private fun Pad(state: TapPinUi, board: PinBoard, onEvent: (TapPinEvent) -> Unit) {
    AmountHead(board.shop, board.amountMinor)
    LineOnNavy(stringResource(R.string.tap_tap_pin_hand_over))
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.tap_tap_pin_enter),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )
        Text(
            text = otherLanguageLine(R.string.tap_tap_pin_alt_en, R.string.tap_tap_pin_alt_ur),
            color = onNavyLabel,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall,
        )
    }
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The limit is formatted from minor units and wrapped in ltr, so its digits keep
        // left-to-right order inside right-to-left text.
        LineOnNavy(
            stringResource(
                R.string.tap_tap_pin_limit,
                ltr(formatMinor(board.cvmLimitMinor)),
            ),
            muted = true,
        )
        // The sample chip appears only when the board flags the limit as a sample.
        if (board.limitSample) SampleChip()
    }

    // Only the count of entered digits reaches the dots, so the PIN values never reach this part
    // of the screen.
    Dots(entered = state.entered, total = state.maxLength)

    Keys(state = state, onEvent = onEvent)

    LineOnNavy(stringResource(R.string.tap_tap_pin_shuffled), muted = true)
    LinkOnNavy(stringResource(R.string.tap_tap_pin_accessible), { onEvent(TapPinEvent.Accessible) }, TapIcons.user)
}

/** Filled dots announce as one live region; digits are never shown. */
@Composable
private fun Dots(entered: Int, total: Int) {
    // The spoken description carries only the entered count, so a screen reader never reads the
    // digits themselves.
    val accessible = stringResource(R.string.tap_tap_pin_dots, ltr(entered.toString()))
    Row(
        Modifier.semantics {
            contentDescription = accessible
            // A polite live region announces each change in the count after any current speech,
            // without interrupting it.
            liveRegion = LiveRegionMode.Polite
        },
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // One dot is drawn per possible PIN position, with the first entered dots solid and the
        // rest at a quarter alpha. For example, total 6 and entered 4 gives four solid dots and
        // two faint ones. If entered is larger than total, every dot is solid.
        repeat(total) { index ->
            Box(
                Modifier
                    .size(16.dp)
                    .background(
                        color = Color.White.copy(alpha = if (index < entered) 1f else 0.25f),
                        shape = CircleShape,
                    ),
            )
        }
    }
}

/** The shuffled keys in rows of three, then delete, the last key and
 * confirm. Nothing is drawn until all keys are known. */
@Composable
private fun Keys(state: TapPinUi, onEvent: (TapPinEvent) -> Unit) {
    val digits = state.keys
    // With fewer than ten keys, the whole keypad is skipped instead of drawn partly. With more
    // than ten, only the first nine and the last are shown.
    if (digits.size < DIGITS) return
    val deleteLabel = stringResource(R.string.tap_tap_pin_delete)
    val confirmLabel = stringResource(R.string.tap_tap_pin_confirm)
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The first nine keys fill three rows of three. For example, keys 7,2,9,0,4,1,8,3,6,5 give
        // rows 7 2 9, 0 4 1 and 8 3 6, and 5 goes in the middle of the bottom row.
        for (row in digits.take(9).chunked(3)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                for (digit in row) {
                    Key(Modifier.weight(1f)) {
                        Digit(digit, onEvent)
                    }
                }
            }
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Because the delete tile has an onClick, it is transparent. Its icon has a null
            // description because the tile's semantics already carry deleteLabel.
            Key(
                Modifier.weight(1f), description = deleteLabel, onClick = { onEvent(TapPinEvent.Delete) },
            ) {
                Icon(IxnevelIcons.backspace, null, tint = Color.White, modifier = Modifier.size(22.dp))
            }
            // This digit tile has no onClick, so Key gives it the faint fill, and the Digit inside
            // handles the tap itself.
            Key(Modifier.weight(1f)) {
                Digit(digits.last(), onEvent)
            }
            // plain keeps the confirm tile transparent. Its click follows canConfirm, and the icon
            // dims to onNavyLabel whenever confirming is not allowed.
            Key(
                Modifier.weight(1f), description = confirmLabel, onClick = { onEvent(TapPinEvent.Confirm) },
                enabled = state.canConfirm, plain = true,
            ) {
                Icon(
                    IxnevelIcons.check, null,
                    tint = if (state.canConfirm) Color.White else onNavyLabel,
                    modifier = Modifier.size(22.dp),
                )
            }
        }
    }
}

@Composable
private fun Digit(digit: String, onEvent: (TapPinEvent) -> Unit) {
    Box(
        Modifier.fillMaxSize().clickable(role = Role.Button) {
            onEvent(TapPinEvent.Digit(digit))
        },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            ltr(digit),
            color = Color.White,
            fontFamily= poppins,
            fontWeight = FontWeight.SemiBold,
            fontSize = 22.sp,
        )
    }
}

/** One fixed-height key tile; tiles without a click action and not plain get
 * a faint white fill. */
@Composable
private fun Key(
    modifier: Modifier,
    description: String? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    plain: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Clipping comes before the background and the click, so both the fill and the press feedback
    // take the rounded shape. Only tiles that are neither plain nor clickable get the faint white
    // fill. The click handler and the description semantics are added only when onClick or
    // description is given; otherwise the modifier is left unchanged.
    Box(
        modifier
            .height(56.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                if (plain || onClick != null) Color.Transparent else Color.White.copy(alpha = 0.10f),
            )
            .let { tile ->
                if (onClick != null) tile.clickable(enabled = enabled, role = Role.Button) { onClick() }
                else tile
            }
            .then(description?.let { Modifier.semantics { contentDescription = it } } ?: Modifier),
        contentAlignment = Alignment.Center,
    ) { content() }
}
