/*
 * Declares the app's screen destinations as serializable objects and data classes, so that each
 * route and any arguments it carries, such as the phone, amount or id strings, can be encoded by
 * kotlinx.serialization.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {

    // Auth
    @Serializable object Welcome
    @Serializable object StoreInfo
    @Serializable object StoreVerification
    /**
     * As a data class, two Otp routes are equal only when their phone strings match, so each
     * number gives a distinct destination value.
     */
    @Serializable data class Otp(val phone: String)

    // Main home
    @Serializable object Home

    // Payment flow
    @Serializable data class PaymentLink(val amount: String)
    /**
     * PaymentCash carries no argument, so one shared instance stands for every cash payment.
     */
    @Serializable object PaymentCash
    @Serializable data class PaymentReference(val id: String)

    // Near-me
    @Serializable data class CustomerMatch(val id: String)

    // Inventory
    @Serializable object InventoryControl

    // Menu tabs
    @Serializable object Transactions
    /**
     * A data object also gets a readable generated toString, while plain objects such as
     * Transactions keep the default identity-based one.
     */
    @Serializable data object Reports

    // Refunds
    @Serializable object Refunds
    /**
     * The refund is identified by a String, so any conversion from another id type happens outside
     * this route.
     */
    @Serializable data class RefundUnconfirmed(val refundId: String)

    // Rewards
    @Serializable data object Rewards

    // Notifications
    @Serializable object NotificationSecurity
    @Serializable data class SecurityAlert(val alertId: String)

    // Settings
    @Serializable object AttendantPin
    @Serializable object Settings
    @Serializable data object SetBusiness
    @Serializable object SetBank
    @Serializable object SetPhone
    @Serializable object SetEmail
    @Serializable object SetPassword
    @Serializable object Activity
    @Serializable object SetPayouts
    @Serializable object SetFees
    @Serializable object SetBilling
    @Serializable object SetTeam
    @Serializable object SetDevices
    @Serializable data object SetCashierView
    @Serializable object SetPlans
    @Serializable object SetLanguage
    @Serializable data object SetContact
    @Serializable object SetLegal
    @Serializable data object SetHelp
    @Serializable data object SetContactEmail
    @Serializable data object SetCloseAccount

    // Edge states
    @Serializable object OfflineMode
    /**
     * Error and expiry states hold no data, so one instance serves every occurrence.
     */
    @Serializable data object ServerError
    @Serializable data object SessionExpired
}
