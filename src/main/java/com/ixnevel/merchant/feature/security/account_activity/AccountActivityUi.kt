package com.ixnevel.merchant.feature.security.account_activity

import com.ixnevel.merchant.feature.team.invite_manage.J10Failure
import com.ixnevel.merchant.ui.screen.Loadable

/** Screen render state. */
public data class AccountActivityUi(
    val feed: Loadable<ActivityFeed> = Loadable.Loading,
    val confirming: Boolean = false,
    val securing: Boolean = false,
    val failure: J10Failure? = null,
)
