/*
 * Registers the signup flow's screens in a navigation graph, handing the shared AppNavigator to
 * each destination builder so those screens can move between one another. Each call adds one
 * destination to the receiving NavGraphBuilder.
 */
package com.ixnevel.merchant.feature.signup

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.signup.bio_enrol.bioEnrolDestination
import com.ixnevel.merchant.feature.signup.created.createdDestination
import com.ixnevel.merchant.feature.signup.email.emailDestination
import com.ixnevel.merchant.feature.signup.email_sent.emailSentDestination
import com.ixnevel.merchant.feature.signup.google_loading.googleLoadingDestination
import com.ixnevel.merchant.feature.signup.mobile.mobileDestination
import com.ixnevel.merchant.feature.signup.otp.otpDestination
import com.ixnevel.merchant.feature.signup.pin_confirm.pinConfirmDestination
import com.ixnevel.merchant.feature.signup.pin_create.pinCreateDestination
import com.ixnevel.merchant.feature.signup.pin_leave.pinLeaveDestination
import com.ixnevel.merchant.feature.signup.social_email.socialEmailDestination
import com.ixnevel.merchant.feature.signup.social_exists.socialExistsDestination
import com.ixnevel.merchant.feature.signup.welcome.welcomeDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/** Registers every signup-flow destination. */
fun NavGraphBuilder.signupGraph(nav: AppNavigator) {
    // A signup screen whose destination function is not called in this list will have no route in
    // the graph, so navigating to it would fail.
    welcomeDestination(nav)
    mobileDestination(nav)
    otpDestination(nav)
    emailDestination(nav)
    emailSentDestination(nav)
    googleLoadingDestination(nav)
    socialEmailDestination(nav)
    socialExistsDestination(nav)
    createdDestination(nav)
    pinCreateDestination(nav)
    pinLeaveDestination(nav)
    pinConfirmDestination(nav)
    bioEnrolDestination(nav)
}
