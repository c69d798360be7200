/*
 * Hosts the link-created route in the navigation graph. The route argument and the app graph feed
 * a ViewModel factory, the ViewModel's state flow drives the screen, and its effects flow goes to
 * the navigator. Each user event reaches the ViewModel first. Only afterwards, and only for a
 * Share whose link url is already loaded, does the destination run the copy or share-sheet action
 * itself.
 */
package com.ixnevel.merchant.feature.links.link_created

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.ixnevel.merchant.core.net.gen.PaymentLinksChannel
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Link-created screen. Reads the new link's id from the nav route, creates and starts
 * its ViewModel, forwards every event to it and routes its navigation effects.
 *
 * Copy-to-clipboard and the device share sheet are handled inline below when a
 * Share event arrives for a link whose url is loaded.
 */
fun NavGraphBuilder.linkCreatedDestination(nav: AppNavigator) {
    composable<Routes.LinkCreated> { entry ->
        val paymentLinkId = entry.toRoute<Routes.LinkCreated>().paymentLinkId
        val context = LocalContext.current
        val graph = LocalAppGraph.current
        // The initializer runs only when no ViewModel exists yet for this back stack entry, so
        // start() is called once per entry and not on every recomposition.
        val factory = viewModelFactory { initializer { LinkCreatedViewModel(graph, paymentLinkId, createSavedStateHandle()).also { it.start() } } }
        val vm: LinkCreatedViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on state so the lambda is rebuilt whenever state changes; a lambda kept across
        // changes would read the url from an old state.
        val onEvent = remember(vm, state, context) {
            { event: LinkCreatedEvent ->
                vm.onEvent(event)
                // The url is null while loading, on error, or when any nested part is missing, so
                // a Share at those times reaches only the ViewModel.
                val url = state.loaded.let { (it as? Loadable.Ready<LinkCreatedData>)?.value?.detail?.paymentLink?.url }
                if (event is LinkCreatedEvent.Share && url != null) {
                    when (event.channel) {
                        // The clipboard and on-device share sheet are local actions, performed
                        // here rather than in the ViewModel.
                        PaymentLinksChannel.Copy -> copyToClipboard(context, url)
                        PaymentLinksChannel.DeviceShare -> shareFromPhone(context, url)
                        else -> {} // other channels: nothing to do here
                    }
                }
            }
        }
        LinkCreatedScreen(state, onEvent)
    }
}

/** Copies the link url to the system clipboard. */
private fun copyToClipboard(context: Context, url: String) {
    // Failures are dropped, so a copy that cannot reach the clipboard gives no sign.
    runCatching {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(url, url))
    }
}

/** Opens the on-device share sheet with the link url as text. */
private fun shareFromPhone(context: Context, url: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
    // NEW_TASK lets the chooser start from a non-activity context, and a failed start is dropped
    // silently.
    runCatching { context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}
