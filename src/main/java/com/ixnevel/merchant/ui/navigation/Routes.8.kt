/*
 * Serializable route keys grouped in one object; each data object names a destination with no
 * arguments, so its serialized form holds no fields.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {
    @Serializable data object Intro1
    @Serializable data object Intro2
    @Serializable data object Intro3
    @Serializable data object Home
    @Serializable data object HomeUrdu
    @Serializable data object HomeSuspended
    @Serializable data object HomeReview
    @Serializable data object HomeCashierBlocked
    @Serializable data object HomeCnicExpired

    @Serializable data object HomeCashier

    @Serializable data object InviteSent
    /**
     * The only key with a field, so inviteId becomes part of its serialized form, and two
     * InviteManage values are equal only when their ids match.
     */
    @Serializable data class  InviteManage(val inviteId: String)

    @Serializable data object HomeTour

    @Serializable data object HomeOffline
    @Serializable data object KycAddress
}
