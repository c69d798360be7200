/*
 * Reuses IntroViewModel unchanged, supplying only the graph and ScreenId.INTRO_3.
 */
package com.ixnevel.merchant.feature.launch.intro_2

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.launch.intro_1.IntroViewModel
import com.ixnevel.merchant.ui.navigation.ScreenId

class Intro2ViewModel(graph: AppGraph) : IntroViewModel(graph, ScreenId.INTRO_3)
