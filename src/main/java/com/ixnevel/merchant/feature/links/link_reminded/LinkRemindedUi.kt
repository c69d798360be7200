package com.ixnevel.merchant.feature.links.link_reminded

import com.ixnevel.merchant.ui.screen.Loadable

/** واجهة شاشة «تذكير 🔔». */
data class LinkRemindedUi(
    val loaded: Loadable<ReminderView> = Loadable.Loading,
)
