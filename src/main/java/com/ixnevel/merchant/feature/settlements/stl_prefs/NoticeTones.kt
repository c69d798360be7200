/*
 * Supplies the neutral notice tone, pairing the theme's muted and soft colours; it only reads
 * theme values during composition.
 */
package com.ixnevel.merchant.feature.settlements.stl_prefs

import androidx.compose.runtime.Composable
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Notice tones used by the preferences screen.
internal object NoticeTones {
    @Composable
    fun neutral(): Tone {
        return Tone(IxnevelTheme.colors.muted, IxnevelTheme.colors.soft)
    }
}
