/*
 * Registers all ten Security screens on a NavGraphBuilder by calling each screen's destination
 * extension with the same AppNavigator, so every one of them navigates through one shared
 * navigator. To add a Security screen, write its destination function and add a call here. A
 * screen without its call here has no registered route.
 */
package com.ixnevel.merchant.feature.security

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.security.account_activity.accountActivityDestination
import com.ixnevel.merchant.feature.security.account_secured.accountSecuredDestination
import com.ixnevel.merchant.feature.security.account_unlock.accountUnlockDestination
import com.ixnevel.merchant.feature.security.contact_changed.contactChangedDestination
import com.ixnevel.merchant.feature.security.security_alert.securityAlertDestination
import com.ixnevel.merchant.feature.security.set_contact.setContactDestination
import com.ixnevel.merchant.feature.security.set_contact_email.setContactEmailDestination
import com.ixnevel.merchant.feature.security.set_login_methods.setLoginMethodsDestination
import com.ixnevel.merchant.feature.security.set_passcode_change.setPasscodeChangeDestination
import com.ixnevel.merchant.feature.security.set_security.setSecurityDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/** Wires every Security destination. */
fun NavGraphBuilder.securityGraph(nav: AppNavigator) {
    // Each call registers one typed route on its own, and each call takes only the navigator.
    setSecurityDestination(nav)
    setContactDestination(nav)
    setContactEmailDestination(nav)
    setPasscodeChangeDestination(nav)
    setLoginMethodsDestination(nav)
    securityAlertDestination(nav)
    accountSecuredDestination(nav)
    contactChangedDestination(nav)
    accountUnlockDestination(nav)
    accountActivityDestination(nav)
}
