/*
 * Adds the launch flow's destinations to a navigation graph: splash, three intro screens, language
 * picking, consent, legal document viewing and terms update. Each destination gets the same
 * AppNavigator.
 */
package com.ixnevel.merchant.feature.launch

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.launch.consent.consentDestination
import com.ixnevel.merchant.feature.launch.intro_1.intro1Destination
import com.ixnevel.merchant.feature.launch.intro_2.intro2Destination
import com.ixnevel.merchant.feature.launch.intro_3.intro3Destination
import com.ixnevel.merchant.feature.launch.lang_pick.langPickDestination
import com.ixnevel.merchant.feature.launch.legal_doc_view.legalDocViewDestination
import com.ixnevel.merchant.feature.launch.splash.splashDestination
import com.ixnevel.merchant.feature.launch.terms_update.termsUpdateDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Each call registers one route on the receiver. The calling order does not link the screens,
 * because moving between them goes through nav.
 */
fun NavGraphBuilder.launchGraph(nav: AppNavigator) {
    splashDestination(nav)
    intro1Destination(nav)
    intro2Destination(nav)
    intro3Destination(nav)
    langPickDestination(nav)
    consentDestination(nav)
    legalDocViewDestination(nav)
    termsUpdateDestination(nav)
}
