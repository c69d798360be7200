package com.ixnevel.merchant.feature.launch.intro_3

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.launch.intro_1.IntroViewModel
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * Intro slide 3 VM. This is the last slide; the screen after it is
 * `lang_pick`.
 */
class Intro3ViewModel(graph: AppGraph) : IntroViewModel(graph, ScreenId.LANG_PICK)
