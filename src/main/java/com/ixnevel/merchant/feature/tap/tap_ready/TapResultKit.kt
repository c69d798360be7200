/*
 * The light pieces the payment-result and QR screens take from the tap kit: the big amount, the
 * secondary button, the inline link, and the result card with its key-value and amount rows.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.poppins

/** The sale's amount in large bold figures, [size] sp high. */
@Composable
fun BigAmount(amountMinor: Long, size: Int = 40) {
    AmountText(
        minor = amountMinor,
        style = TextStyle(fontSize = size.sp, fontWeight = FontWeight.Bold, fontFamily = poppins),
        color = IxnevelTheme.colors.ink,
    )
}

/** A second action on the accent's soft fill; the caller's [modifier] decides the width. */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true,
) {
    val tone = IxnevelTheme.colors.accent
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 48.dp),
        enabled = enabled,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(containerColor = tone.container, contentColor = tone.content),
    ) {
        if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.padding(end = 6.dp).size(18.dp))
        Text(text, style = MaterialTheme.typography.labelLarge, textAlign = TextAlign.Center)
    }
}

/** An inline text action in the accent colour, led by an optional [leading] icon. */
@Composable
fun LinkText(text: String, onClick: () -> Unit, leading: ImageVector? = null) {
    val accent = IxnevelTheme.colors.accent.content
    TextButton(onClick = onClick) {
        if (leading != null) Icon(leading, contentDescription = null, modifier = Modifier.padding(end = 6.dp).size(18.dp), tint = accent)
        Text(text, color = accent, style = MaterialTheme.typography.labelLarge)
    }
}

/** A rounded surface card that stacks its rows. */
@Composable
fun ResultCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(18.dp))
            .padding(horizontal = 16.dp, vertical = 4.dp),
        content = content,
    )
}

/** One label and value row of a result card; a [copyable] value goes to the clipboard on a tap. */
@Composable
fun KeyValueRow(label: String, value: String, copyable: Boolean = false) {
    val clipboard = LocalClipboardManager.current
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = copyable) { clipboard.setText(AnnotatedString(value)) }
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
        Text(value, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.End)
    }
}

/** A result-card row whose value is an amount in minor units. */
@Composable
fun KeyAmountRow(label: String, amountMinor: Long) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
        AmountText(minor = amountMinor, style = MaterialTheme.typography.bodyMedium)
    }
}
