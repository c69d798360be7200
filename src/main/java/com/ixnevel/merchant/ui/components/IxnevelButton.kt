/*
 * The app's primary action button: a full pill in the accent colour with one bold label. Screens,
 * state views and the demo overlay all use it for their main call to action.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Primary button showing [text]; [onClick] runs on a tap while [enabled]. The caller's [modifier]
 * decides the width.
 */
@Composable
fun IxnevelButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Material's button colours already come from the theme's primary roles; the 52dp floor keeps
    // the main action a large touch target at any font scale.
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 52.dp),
        enabled = enabled,
        shape = CircleShape,
    ) {
        Text(text, style = MaterialTheme.typography.labelLarge, textAlign = TextAlign.Center)
    }
}
