/*
 * Holds the board's load state and whether a server check is running.
 */
package com.ixnevel.merchant.feature.system.server_error

import com.ixnevel.merchant.ui.screen.Loadable

data class ServerErrorUi(
    val board: Loadable<ServerErrorBoard> = Loadable.Loading,
    val checking: Boolean = false,
)
