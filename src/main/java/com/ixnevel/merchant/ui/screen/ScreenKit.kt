/*
 * Holds the helpers that wired screens use to turn repository results into UI. A gateway
 * `ApiResult` becomes a `Loadable` through `toLoadable`, which stamps failures with the screen's
 * wireframe id. `LoadableContent` then turns that `Loadable` into a spinner, the error view or the
 * screen's content. `screenViewModel` builds and starts each screen's view model once per owner.
 * `NavEffects` passes a view model's navigation flow to the navigator, and `appLanguage` reads the
 * active language from the configuration.
 */
package com.ixnevel.merchant.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.ScreenId

import kotlinx.coroutines.flow.Flow

// The small kit wired screens use to turn repository data into the generic
// `ScreenState` view: map a `Loadable` to Loading / the stamped error view /
// the screen's content.

/**
 * Map a gateway result to a [Loadable], stamping any failure with the
 * wireframe [here] it belongs to.
 */
internal fun <T> ApiResult<T>.toLoadable(here: ScreenId): Loadable<T> =
    if (this is ApiResult.Ok) Loadable.Ready(value)
    else Loadable.Failed(ScreenStates.of(this, here.wireframeId))

/**
 * Runs [create] for a new [ScreenViewModel] scoped to the current
 * ViewModelStoreOwner, handing it the app graph and its own
 * [androidx.lifecycle.SavedStateHandle], and calls `start()` once on creation.
 */
@Composable
internal inline fun <reified VM : ScreenViewModel> screenViewModel(
    noinline create: (AppGraph, SavedStateHandle) -> VM,
): VM {
    // The graph is read here, during composition, because a CompositionLocal cannot be read inside
    // the non-composable initializer lambda below.
    val graph = LocalAppGraph.current
    // `viewModel` returns the instance already held by the owner's store, keyed by the reified
    // class. So the initializer runs only on first creation, not on recomposition or configuration
    // change.
    return viewModel(
        factory = viewModelFactory {
            initializer {
                // The SavedStateHandle is built from the CreationExtras the owner supplies to this
                // factory, so each view model gets its own handle.
                val vm = create(graph, createSavedStateHandle())
                // `start()` runs before the instance is returned, so the first composition already
                // sees a started view model. It is never repeated for a reused instance.
                vm.start()
                vm
            }
        },
    )
}

/**
 * Collects [effects] and performs each [NavEffect] on [nav].
 */
@Composable
internal fun NavEffects(effects: Flow<NavEffect>, nav: AppNavigator) {
    // Keying on both arguments restarts collection if either the flow or the navigator instance
    // changes. Collection is cancelled when this leaves composition.
    LaunchedEffect(effects, nav) {
        // Effects are handled one at a time, in emission order, for as long as the effect stays in
        // composition.
        effects.collect { effect ->
            when (effect) {
                is NavEffect.Open -> nav.open(effect.screen, effect.id)
                NavEffect.Back -> nav.back()
                is NavEffect.Restart -> nav.restart(effect.screen)
            }
        }
    }
}

/** [NavEffects] for callers that start from the flow: `vm.effects.NavEffects(nav)`. */
@Composable
@JvmName("NavEffectsOf")
internal fun Flow<NavEffect>.NavEffects(nav: AppNavigator) = NavEffects(this, nav)

/**
 * Renders a [Loadable]: Loading shows a spinner, a failure shows the stamped
 * [ScreenStateView], and [Ready] renders the screen's own loaded content.
 * [onSignIn] is called when the error view asks the user to sign in.
 */
@Composable
internal fun <T> LoadableContent(
    state: Loadable<T>,
    onRetry: () -> Unit,
    onSignIn: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit,
) {
    when (state) {
        // A spinner while loading, then the error view or the loaded content once it settles.
        Loadable.Loading -> Loading(modifier)
        is Loadable.Failed -> Column(
            modifier = modifier
                .fillMaxSize()
                .padding(top = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Unlike the centred spinner, the error view is pinned to the top-start with 24dp of
            // top padding.
            ScreenStateView(
                state = state.state,
                onRetry = onRetry,
                onSignIn = { onSignIn() },
            )
        }
        is Loadable.Ready -> content(state.value)
    }
}

@Composable
internal fun Loading(modifier: Modifier = Modifier) {
    // The description is resolved here because `stringResource` is composable and the `semantics`
    // block below is not.
    val description = stringResource(R.string.state_loading)
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The content description lets screen readers announce the loading state, since the
        // indicator has no visible text.
        CircularProgressIndicator(
            modifier = Modifier.semantics { contentDescription = description },
            color = MaterialTheme.colorScheme.primary,
        )
    }
}

/**
 * The app's current language, read from the live locale configuration so it
 * updates when the locale changes.
 */
@Composable
internal fun appLanguage(): AppLanguage {
    // Reading `LocalConfiguration` causes a recomposition when the configuration changes. Index 0
    // is the primary locale, whose BCP 47 tag, for example "en-US", is passed to
    // `AppLanguage.fromTag`.
    val tag = LocalConfiguration.current.locales[0].toLanguageTag()
    return AppLanguage.fromTag(tag)
}
