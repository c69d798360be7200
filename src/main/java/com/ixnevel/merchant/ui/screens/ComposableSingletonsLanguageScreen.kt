/*
 * Holds two composable lambdas, each built once with the object, that render LanguageScreen with
 * Urdu or English selected and callbacks that do nothing.
 */
package com.ixnevel.merchant.ui.screens

import androidx.compose.runtime.Composable
import com.ixnevel.merchant.core.locale.AppLanguage

@Suppress("ClassName")
internal object ComposableSingletonsLanguageScreenKt {
    internal val urduSelected: @Composable () -> Unit = @Composable {
        // The first callback drops its argument, so choosing a language here changes nothing.
        LanguageScreen(selected = AppLanguage.URDU, { _ -> }, { })
    }

    internal val englishSelected: @Composable () -> Unit = @Composable {
        LanguageScreen(selected = AppLanguage.ENGLISH, { _ -> }, { })
    }
}
