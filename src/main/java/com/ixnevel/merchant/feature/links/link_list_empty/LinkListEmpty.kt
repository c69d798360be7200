package com.ixnevel.merchant.feature.links.link_list_empty

/**
 * LinkListEmpty — first-run empty state of the merchant links list.
 * One CTA: create the first link.
 */
object LinkListEmpty {
    /** The single event this screen emits: create the first link. */
    const val ACTION_CREATE = "create"
}
