package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** HomeMoneyCard — the money card on the home screen. */
@Serializable
public data class HomeMoneyCard(
    public val clearing: HomeClearing,
    public val currency: String,
    public val mode: HomeMoneyCardMode,
    public val nextPayout: HomeNextPayout,
    public val owed: HomeOwed? = null,
)
