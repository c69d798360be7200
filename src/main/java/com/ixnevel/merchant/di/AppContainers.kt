/*
 * Chooses between fake and live wiring from a mode string and builds the app's dependency graph
 * from it. config and checkReleasable deal with the bundled configuration snapshot. create returns
 * only an AppContainer, while backend also returns an HttpOperationSender that shares the
 * container's ApiClient. In REAL mode with a session store, backend has a loop to break: the
 * refresher needs the sender, the sender needs the ApiClient, and the ApiClient needs the
 * refresher.
 */
package com.ixnevel.merchant.di

import android.content.Context
import com.ixnevel.merchant.BuildConfig
import com.ixnevel.merchant.core.net.ApiClient
import com.ixnevel.merchant.core.net.ApiClientConfig
import com.ixnevel.merchant.core.net.HttpOperationSender
import com.ixnevel.merchant.core.net.SessionRenewal
import com.ixnevel.merchant.core.privacy.SafeLog
import com.ixnevel.merchant.core.repo.Build
import com.ixnevel.merchant.core.repo.ConfigSnapshot
import com.ixnevel.merchant.core.repo.ConfigViews
import com.ixnevel.merchant.core.session.SessionRefresher
import com.ixnevel.merchant.core.session.SessionStore

/**
 * Composition root for creating real or fake app dependencies.
 *
 * The mode is a string token: `FAKE` or `REAL`; any other value throws.
 *
 * [create] returns only the application-layer [AppContainer]. [backend] also wires an [HttpOperationSender] over the
 * same [ApiClient] as the container.
 *
 * [fakeProvider] (the only `Class.forName`) runs when `FAKE` is selected, so this module holds no static dependency on
 * the fake module.
 */
object AppContainers {
    /** The build this process runs in. */
    val build: Build get() = if (BuildConfig.DEBUG) Build.DEBUG else Build.RELEASE

    /** The bundled config snapshot for this mode, or `null` in `REAL` mode. */
    fun config(
        context: Context,
        mode: String = "FAKE",
    ): ConfigSnapshot? {
        // Only FAKE bundles a snapshot; REAL returns null, which checkReleasable rejects on a
        // release build.
        return when (mode) {
            "FAKE" -> fakeProvider().config(context)
            "REAL" -> null
            // The wrong token must crash here, not fall through to FAKE.
            else -> throw IllegalStateException("unknown API mode $mode")
        }
    }

    /**
     * Puts the snapshot through the release check.
     *
     * On a release build a missing snapshot throws, and a present one goes to [ConfigViews.assertReleasable]. Other
     * builds return untouched.
     */
    fun checkReleasable(
        snapshot: ConfigSnapshot?,
        build: Build = AppContainers.build,
    ) {
        // Any non-RELEASE build returns here, so a null snapshot goes unchecked; the default build
        // follows BuildConfig.DEBUG.
        if (build != Build.RELEASE) return
        ConfigViews.assertReleasable(
            checkNotNull(snapshot) { "Release build refused: there is no configuration snapshot to check" },
            build,
        )
    }

    /** The fakes, loaded by name from the fake module. */
    private fun fakeProvider(): FakeContainerProvider {
        // Reflection throws ClassNotFoundException if the fake module is not on the classpath, and
        // ClassCastException if that class does not implement FakeContainerProvider; each call
        // builds a fresh instance.
        return Class.forName("com.ixnevel.merchant.fake.FakeContainerProviderImpl")
            .getDeclaredConstructor().newInstance() as FakeContainerProvider
    }

    /**
     * The application-layer wiring: every fake or real implementation hangs off the returned [AppContainer].
     * [token] and [language] are passed on as functions rather than values.
     */
    fun create(
        context: Context,
        token: () -> String? = { null },
        language: () -> String = { "en" },
        timeoutMs: Long,
        log: SafeLog? = null,
        mode: String = "FAKE",
        baseUrl: String = "https://fake.invalid",
    ): AppContainer {
        return when (mode) {
            "FAKE" -> {
                // Only context and token reach the fakes; language, timeoutMs, log and baseUrl are
                // ignored in FAKE mode.
                fakeProvider().create(context, token)
            }

            "REAL" -> {
                // The default baseUrl is not blank, so this check only catches a caller passing an
                // empty or whitespace URL.
                require(baseUrl.isNotBlank()) { "A live build needs an API base URL: there is no default" }
                LiveAppContainer(
                    ApiClient(
                        ApiClientConfig(
                            baseUrl,
                            token,
                            language,
                            timeoutMs = timeoutMs,
                            log = log,
                        ),
                    ),
                )
            }

            // Fail closed on an unknown mode.
            else -> throw IllegalStateException("unknown API mode $mode")
        }
    }

    /**
     * The boundary wiring: one [ApiClient] behind both the [LiveAppContainer] and the [HttpOperationSender].
     *
     * With a [session], a [SessionRefresher] renews the session by sending the refresh request over that same sender;
     * without one, the client gets no renewal.
     */
    fun backend(
        context: Context,
        token: () -> String? = { null },
        language: () -> String = { "en" },
        timeoutMs: Long,
        log: SafeLog? = null,
        mode: String = "FAKE",
        baseUrl: String = "https://fake.invalid",
        session: SessionStore? = null,
        deviceId: () -> String? = { null },
        onSessionExpired: () -> Unit = {},
    ): Backend {
        return when (mode) {
            "FAKE" -> {
                fakeProvider().backend(context, token)
            }

            "REAL" -> {
                require(baseUrl.isNotBlank()) { "A live build needs an API base URL: there is no default" }
                // lateinit lets the refresh lambda name sender before it exists. The lambda reads
                // it only when a refresh actually runs, by which point sender has been assigned. A
                // refresh before that assignment would throw UninitializedPropertyAccessException.
                lateinit var sender: HttpOperationSender
                // Null when no SessionStore is passed, so the ApiClient is built with no renewal
                // at all.
                val renewal: SessionRenewal? =
                    session?.let { store ->
                        SessionRefresher(
                            store,
                            deviceId,
                            { body -> SessionRefresher.refreshOver(sender)(body) },
                            onSessionExpired,
                        )
                    }
                val api =
                    ApiClient(ApiClientConfig(baseUrl, token, language, timeoutMs = timeoutMs, log = log, renewal = renewal))
                // The refresher reaches the network through this sender, so this assignment must
                // happen before any request could need a refresh.
                sender = HttpOperationSender(api)
                // The container and the returned sender share api, so one token, language, timeout
                // and renewal apply to both.
                Backend(LiveAppContainer(api), sender, null)
            }

            else -> throw IllegalStateException("unknown API mode $mode")
        }
    }
}
