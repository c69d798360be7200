/*
 * Screen state wrapping the link board's load status, starting as Loading.
 */
package com.ixnevel.merchant.feature.links.link_list

import com.ixnevel.merchant.ui.screen.Loadable

data class LinkListUi(
    val loaded: Loadable<LinksBoard> = Loadable.Loading,
)
