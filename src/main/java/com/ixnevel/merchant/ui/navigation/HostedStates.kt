/*
 * Renders a hosted-UI state by looking up its renderer by ScreenId and passing the arguments
 * through. Routed screens are rejected up front, and unregistered ones show a stub line.
 */
package com.ixnevel.merchant.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.navigation.gen.HostedRegistry

/**
 * One Compose surface for every hosted-UI state. Dispatches the [ScreenId] to
 * its [HostedContent] in HostedRegistry; a missing implementation degrades to
 * a labeled line.
 */
@Composable
fun HostedState(id: ScreenId, args: HostedArgs = HostedArgs()) {
    // require throws IllegalArgumentException for a screen without a host.
    require(id.host != null) { "${id.wireframeId} is a routed screen, not a hosted state" }
    // A ScreenId missing from the registry map gives null and falls through to the stub.
    val content = HostedRegistry.all[id]
    if (content != null) {
        content.Content(args)
    } else {
        // The stub formats the wireframe id into its title, which tells which screen lacks a
        // renderer.
        Text(
            stringResource(R.string.screen_stub_title, id.wireframeId),
            modifier = Modifier.padding(20.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
