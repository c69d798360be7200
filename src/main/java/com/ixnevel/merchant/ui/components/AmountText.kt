/*
 * Formats an amount given in minor units, optionally restyles its fraction, and shows it as one
 * unwrapped left-to-right line, with a spoken content description for screen readers.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.tooling.preview.Preview
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.money.spokenAmount
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Displays a money amount given in minor units. The text is laid out left-to-right on a single
 * line with tabular numerals for column alignment, and screen readers get the spoken form of
 * the amount as its content description.
 *
 * [struckThrough] draws a line through the amount. [paisaStyle], when set, is applied to the
 * fraction from the last `.` to the end. [autoSize] is passed on to [Text].
 */
@Composable
fun AmountText(
    minor: Long,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = LocalContentColor.current,
    struckThrough: Boolean = false,
    paisaStyle: SpanStyle? = null,
    autoSize: TextAutoSize? = null,
) {
    val text = formatMinor(minor)
    // The minus word comes from a string resource, so the spoken form follows the app's locale.
    val spoken = spokenAmount(minor, stringResource(R.string.amount_minus_spoken))
    val rendered = buildAnnotatedString {
        append(text)
        if (paisaStyle != null) {
            // The span starts at the dot itself, so for a text such as 12.50 the dot is index 2
            // and ".50" is restyled.
            val dot = text.lastIndexOf('.')
            addStyle(paisaStyle, start = dot, end = text.length)
        }
    }
    // The content description gives screen readers the spoken amount in place of the displayed
    // characters.
    Text(
        text = rendered,
        modifier = modifier.semantics(mergeDescendants = false) { contentDescription = spoken },
        color = color,
        autoSize = autoSize,
        softWrap = false,
        maxLines = 1,
        style = style.merge(
            TextStyle(
                fontFeatureSettings = "tnum",
                textDirection = TextDirection.Ltr,
                textDecoration = if (struckThrough) TextDecoration.LineThrough else null,
            ),
        ),
    )
}

@Preview
@Composable
private fun AmountTextPreview() = IxnevelTheme(ComposableSingletonsAmountTextKt.amountSamples)
