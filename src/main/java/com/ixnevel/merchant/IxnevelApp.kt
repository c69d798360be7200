/*
 * Loads the config snapshot lazily and builds the DI graph from it, taking the money-write timeout
 * from the config or 30 seconds when the snapshot is null or the key can't be read. Startup
 * installs StrictMode and, in release builds, checks the config. If no config loaded, it retries
 * through the graph on a background scope.
 */
package com.ixnevel.merchant

import android.app.Application
import com.ixnevel.merchant.core.repo.Build
import com.ixnevel.merchant.core.repo.ConfigSnapshot
import com.ixnevel.merchant.di.AppContainers
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.di.AppGraphs
import com.ixnevel.merchant.diag.DevStrictMode
import com.ixnevel.merchant.diag.StrictModeProbe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IxnevelApp : Application() {

    /** The app config snapshot, lazy-loaded on first access; null if it failed to load. */
    val config: ConfigSnapshot? by lazy { AppContainers.config(this) }

    /** The DI graph; built on first access. */
    val graph: AppGraph by lazy {
        val snapshot = config
        val moneyWriteTimeoutMillis = snapshot?.let {
            // runCatching turns any failure to read or parse the key into null, so the elvis
            // default applies.
            runCatching { it.durationMs("api.moneyWriteTimeout") }.getOrNull()
        } ?: DEFAULT_TIMEOUT_MS
        AppGraphs.create(this, snapshot, moneyWriteTimeoutMillis)
    }

    /**
     * The SupervisorJob keeps one failed child from cancelling the scope, and Dispatchers.IO keeps
     * the retry loop off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Installs StrictMode when it is enabled for this build, and the probe's receiver in debug builds. */
    fun installStrictMode() {
        DevStrictMode.install(
            enabled = DevStrictMode.enabledFor(BuildConfig.DEBUG, "FAKE"),
        )
        if (BuildConfig.DEBUG) StrictModeProbe.register(this)
    }

    override fun onCreate() {
        super.onCreate()
        installStrictMode()
        // A release build checks that the loaded config is releasable.
        if (AppContainers.build == Build.RELEASE) config?.let { AppContainers.checkReleasable(it) }
        // If the config cannot be loaded now, retry with exponential back-off (2s -> 4s -> ... to 60s) until it succeeds.
        if (config == null) loadConfigAtStartUp()
    }

    // Obtain the config at startup; if loading fails, retry with exponential back-off
    // (first retry after 2 seconds, doubling after each failure, capped at 60 seconds).
    private fun loadConfigAtStartUp() {
        scope.launch {
            var delayMillis = FIRST_RETRY_MS
            // Because lazy caches a null result, the config property stays null after a failure,
            // so retries go through graph.ensureConfig(). The first attempt runs without delay,
            // and the loop has no attempt limit.
            while (!graph.ensureConfig()) {
                delay(delayMillis)
                delayMillis = minOf(delayMillis * 2, MAX_RETRY_MS)
            }
        }
    }

    private companion object {
        const val FIRST_RETRY_MS = 2_000L
        const val MAX_RETRY_MS = 60_000L
        const val DEFAULT_TIMEOUT_MS = 30_000L
    }
}
