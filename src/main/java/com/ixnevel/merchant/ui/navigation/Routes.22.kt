/*
 * Defines argument-free destinations as @Serializable data objects nested inside Routes, so they
 * are referenced as Routes.Settings and the like without creating a Routes instance; having no
 * fields, each serializes to just its type, and data objects compare by type and print their own
 * name.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

// Nested serializable route objects for the settings, shift, sign-out and social sign-in screens.
class Routes {
    // Settings
    @Serializable data object Settings
    @Serializable data object SetProfile
    @Serializable data object SetTeam
    @Serializable data object SetTeamInvite
    @Serializable data object SetSecurity
    @Serializable data object SetPasscodeChange
    @Serializable data object SetLanguage
    @Serializable data object SetNotifications
    @Serializable data object SetLogout
    @Serializable data object SetLoginMethods
    // Shift
    @Serializable data object ShiftSummary
    @Serializable data object ShiftClosed
    // Signout sheet
    @Serializable data object SignoutSheet
    // Social sign-in
    @Serializable data object SocialEmail
    @Serializable data object SocialExists
    // Signed out remotely + sign-in on new device
    @Serializable data object SignedOutRemote
    /**
     * A destination that needs input would have to be a class with fields, not an object.
     */
    @Serializable data object SigninNewDevice
}
