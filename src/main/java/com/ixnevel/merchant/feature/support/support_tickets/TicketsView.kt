package com.ixnevel.merchant.feature.support.support_tickets

import com.ixnevel.merchant.core.net.gen.ComplaintsListItem

/** The merchant's complaints split into open vs closed. */
data class TicketsView(val open: List<ComplaintsListItem>, val closed: List<ComplaintsListItem>)
