/*
 * Gathers the sign-in and session screens into one navigation graph: each screen package
 * contributes its own NavGraphBuilder extension, and this function calls every one with the same
 * AppNavigator, so all of these screens navigate through a single shared instance.
 */
package com.ixnevel.merchant.feature.signin

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.signin.account_recovery.accountRecoveryDestination
import com.ixnevel.merchant.feature.signin.bio_invalidated.bioInvalidatedDestination
import com.ixnevel.merchant.feature.signin.bio_prompt.bioPromptDestination
import com.ixnevel.merchant.feature.signin.login_returning.loginReturningDestination
import com.ixnevel.merchant.feature.signin.passcode_changed.passcodeChangedDestination
import com.ixnevel.merchant.feature.signin.pin_forgot.pinForgotDestination
import com.ixnevel.merchant.feature.signin.pin_locked.pinLockedDestination
import com.ixnevel.merchant.feature.signin.session_expired.sessionExpiredDestination
import com.ixnevel.merchant.feature.signin.signin_new_device.signinNewDeviceDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Registers all sign-in and session destinations on this graph.
 */
fun NavGraphBuilder.signinGraph(nav: AppNavigator) {
    // A new sign-in screen must have its registration call added to this list to become part of
    // this graph.
    sessionExpiredDestination(nav)
    loginReturningDestination(nav)
    pinForgotDestination(nav)
    pinLockedDestination(nav)
    signinNewDeviceDestination(nav)
    passcodeChangedDestination(nav)
    accountRecoveryDestination(nav)
    bioInvalidatedDestination(nav)
    // The order of these calls does not choose the start destination, which the enclosing graph
    // sets.
    bioPromptDestination(nav)
}
