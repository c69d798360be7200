/*
 * Each keypad glyph is a composable lambda built once in this singleton, so every recomposition of
 * the keypad receives the same instance. Both glyphs draw 26 dp icons with no content description.
 */
package com.ixnevel.merchant.feature.tap.tap_pin

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.ui.components.IxnevelIcons

// Keypad glyphs for the PIN screen's backspace and confirm keys.
internal object TapPinScreenSingletons {
    val backspaceIcon: @Composable () -> Unit = {
        Icon(IxnevelIcons.backspace, null, Modifier.size(26.dp), Color.White)
    }
    val checkIcon: @Composable () -> Unit = {
        Icon(IxnevelIcons.check, null, Modifier.size(26.dp), Color(0xFF38D39F))
    }
}
