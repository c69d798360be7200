package com.ixnevel.merchant.feature.links.link_cancelled

/** Why the LINK-cancelled screen is showing — drives copy. */
enum class LinkEnd {
    /** Merchant pressed Cancel and the link is now `cancelled`. */
    Cancelled,

    /** The link has expired. */
    Expired,
}
