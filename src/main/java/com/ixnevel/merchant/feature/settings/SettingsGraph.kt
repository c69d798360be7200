/*
 * Builds the settings part of the navigation graph by registering each settings destination on one
 * builder with a shared navigator.
 */
package com.ixnevel.merchant.feature.settings

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.settings.biz_saved.bizSavedDestination
import com.ixnevel.merchant.feature.settings.close_pending.closePendingDestination
import com.ixnevel.merchant.feature.settings.legal_docs.legalDocsDestination
import com.ixnevel.merchant.feature.settings.set_business.setBusinessDestination
import com.ixnevel.merchant.feature.settings.set_close_account.setCloseAccountDestination
import com.ixnevel.merchant.feature.settings.set_language.setLanguageDestination
import com.ixnevel.merchant.feature.settings.set_logout.setLogoutDestination
import com.ixnevel.merchant.feature.settings.set_profile.setProfileDestination
import com.ixnevel.merchant.feature.settings.settings.settingsDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Routes are added straight to the calling builder rather than a nested graph, so the caller sets
 * the start destination. Every screen gets the same AppNavigator for its navigation effects.
 */
fun NavGraphBuilder.settingsGraph(nav: AppNavigator) {
    settingsDestination(nav)
    setBusinessDestination(nav)
    setProfileDestination(nav)
    setLogoutDestination(nav)
    setLanguageDestination(nav)
    setCloseAccountDestination(nav)
    legalDocsDestination(nav)
    bizSavedDestination(nav)
    closePendingDestination(nav)
}
