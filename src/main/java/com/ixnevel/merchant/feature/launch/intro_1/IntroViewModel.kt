/*
 * Turns intro slide events into navigation: Next calls open with the screen given to the
 * constructor, while Skip always opens the language picker.
 */
package com.ixnevel.merchant.feature.launch.intro_1

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel

abstract class IntroViewModel(graph: AppGraph, private val next: ScreenId) : ScreenViewModel(graph) {
    fun onEvent(e: IntroEvent) = when (e) {
        IntroEvent.Next -> open(next)
        IntroEvent.Skip -> open(ScreenId.LANG_PICK)
    }
}
