/*
 * Adds the rewards route to a navigation graph, passing the app navigator through.
 */
package com.ixnevel.merchant.feature.rewards

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.rewards.rewards.rewardsDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

fun NavGraphBuilder.rewardsGraph(nav: AppNavigator) {
    rewardsDestination(nav)
}
