/*
 * Registers every support-area screen as a destination in the enclosing navigation graph. Each
 * screen gets the same AppNavigator, so they all navigate through one shared object.
 */
package com.ixnevel.merchant.feature.support

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.support.complaint_detail.complaintDetailDestination
import com.ixnevel.merchant.feature.support.complaint_escalate.complaintEscalateDestination
import com.ixnevel.merchant.feature.support.complaint_logged.complaintLoggedDestination
import com.ixnevel.merchant.feature.support.complaint_new.complaintNewDestination
import com.ixnevel.merchant.feature.support.help_article.helpArticleDestination
import com.ixnevel.merchant.feature.support.set_help.setHelpDestination
import com.ixnevel.merchant.feature.support.support_chat.supportChatDestination
import com.ixnevel.merchant.feature.support.support_tickets.supportTicketsDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Each call adds one destination. If a screen is left out of this list, navigating to its route
 * fails at runtime, because the graph has no destination for it.
 */
fun NavGraphBuilder.supportGraph(nav: AppNavigator) {
    setHelpDestination(nav)
    supportChatDestination(nav)
    supportTicketsDestination(nav)
    complaintNewDestination(nav)
    complaintLoggedDestination(nav)
    complaintDetailDestination(nav)
    complaintEscalateDestination(nav)
    helpArticleDestination(nav)
}
