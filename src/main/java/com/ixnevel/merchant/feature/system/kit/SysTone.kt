/*
 * The tones the system screens colour their heroes, banners and pills with. Each maps onto one of
 * the theme's tones, so the system screens follow the palette of the rest of the app.
 */
package com.ixnevel.merchant.feature.system.kit

import androidx.compose.runtime.Composable
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.Tone

/** Tone of a system-screen element. */
enum class SysTone {
    Info,
    Ok,
    Warn,
    Bad,
    Accent,
    Neutral,
    ;

    /** The theme tone this stands for; Neutral has none of its own and draws in muted ink. */
    @Composable
    fun tone(): Tone {
        val c = IxnevelTheme.colors
        return when (this) {
            Info -> c.info
            Ok -> c.ok
            Warn -> c.warn
            Bad -> c.bad
            Accent -> c.accent
            Neutral -> Tone(content = c.muted, container = c.soft)
        }
    }
}
