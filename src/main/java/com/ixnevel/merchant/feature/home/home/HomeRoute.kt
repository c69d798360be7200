/*
 * Picks the home face a summary belongs on. Cashiers get the cashier faces; owners and managers
 * get the face of the business's status, and the ready home in the app's language.
 */
package com.ixnevel.merchant.feature.home.home

import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.HomeRole
import com.ixnevel.merchant.core.net.gen.HomeStatusCode
import com.ixnevel.merchant.core.net.gen.HomeSummary
import com.ixnevel.merchant.ui.navigation.ScreenId

/** The server's summary decides which home face is shown. */
object HomeRoute {
    /** The home face for [summary], read in [language]. */
    fun of(summary: HomeSummary, language: AppLanguage): ScreenId {
        val code = summary.statusLine.code
        if (summary.viewer.role == HomeRole.Cashier) {
            return when (code) {
                HomeStatusCode.StaffPaused, HomeStatusCode.StaffRemoved -> ScreenId.HOME_CASHIER_BLOCKED
                HomeStatusCode.ShiftClosed -> ScreenId.SHIFT_CLOSED
                else -> ScreenId.HOME_CASHIER
            }
        }
        return when (code) {
            HomeStatusCode.KycPending -> ScreenId.HOME_REVIEW
            HomeStatusCode.RestrictedRisk, HomeStatusCode.RestrictedOwnerSecured -> ScreenId.HOME_SUSPENDED
            HomeStatusCode.CnicExpired -> ScreenId.HOME_CNIC_EXPIRED
            HomeStatusCode.LegalOrder -> ScreenId.ACCOUNT_FROZEN_LEGAL
            else -> if (language == AppLanguage.URDU) ScreenId.HOME_URDU else ScreenId.HOME
        }
    }
}
