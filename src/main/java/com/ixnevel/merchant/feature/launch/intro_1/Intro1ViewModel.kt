/*
 * View model for the first slide, whose Next leads to INTRO_2.
 */
package com.ixnevel.merchant.feature.launch.intro_1

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId

class Intro1ViewModel(graph: AppGraph) : IntroViewModel(graph, ScreenId.INTRO_2)
