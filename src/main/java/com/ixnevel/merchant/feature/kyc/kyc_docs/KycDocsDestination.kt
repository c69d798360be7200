/*
 * Adds the KycDocs route to the navigation graph and builds its view model from the app graph. It
 * then feeds the view model's state to the screen, sends its effects to navigation and passes
 * screen events back to it. Adding a document opens Android's file chooser, and the chosen file
 * comes back to the view model as a Picked event for the slot it was chosen for.
 */
package com.ixnevel.merchant.feature.kyc.kyc_docs

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.PickedFile
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Registers the KycDocs screen. */
fun NavGraphBuilder.kycDocsDestination(nav: AppNavigator) {
    composable<Routes.KycDocs> {
        val graph = LocalAppGraph.current
        val vm: KycDocsViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The initializer runs only when no view model exists for this entry, so start()
                // fires once rather than on every recomposition.
                KycDocsViewModel(graph).apply { start() }
            }
        })
        val s by vm.state.collectAsStateWithLifecycle()
        vm.effects.NavEffects(nav)
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // The slot the chooser was opened for; its answer arrives later, in the launcher callback.
        var target by remember { mutableStateOf<DocTarget?>(null) }
        val chooser = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            val slot = target
            if (uri != null && slot != null) scope.launch {
                // A file that can't be read counts as no choice.
                withContext(Dispatchers.IO) { runCatching { pickedFile(context, uri) }.getOrNull() }
                    ?.let { vm.onEvent(KycDocsEvent.Picked(slot, it)) }
            }
        }
        KycDocsScreen(s) { e ->
            vm.onEvent(e)
            if (e is KycDocsEvent.Add) { target = e.target; chooser.launch("*/*") }
        }
    }
}

/** The bytes, display name and type of the file at [uri]. */
private fun pickedFile(context: Context, uri: Uri): PickedFile {
    val resolver = context.contentResolver
    var name = uri.lastPathSegment.orEmpty()
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0)?.let { name = it }
    }
    val bytes = checkNotNull(resolver.openInputStream(uri)).use { it.readBytes() }
    return PickedFile(name, KycDocsViewModel.contentTypeOf(resolver.getType(uri), name), bytes)
}
