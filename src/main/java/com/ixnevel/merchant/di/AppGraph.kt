/*
 * Declares the app's dependency graph, the one object every screen reads its backend, session,
 * drafts, config, clock and money writer from, and makes a single AppGraph reachable from any
 * composable through a static composition local.
 */
package com.ixnevel.merchant.di

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.ixnevel.merchant.core.demo.DemoControls
import com.ixnevel.merchant.core.device.DeviceInfo
import com.ixnevel.merchant.core.flow.Drafts
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationSender
import com.ixnevel.merchant.core.net.Session
import com.ixnevel.merchant.core.net.Surface
import com.ixnevel.merchant.core.net.gen.AppPlatform
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.outcome.Catalogue
import com.ixnevel.merchant.core.outcome.MoneyWriter
import com.ixnevel.merchant.core.outcome.PendingIntentStore
import com.ixnevel.merchant.core.repo.ConfigSnapshot
import com.ixnevel.merchant.core.repo.Refresh
import com.ixnevel.merchant.core.session.SessionStore
import java.io.File
import java.time.Instant
import java.util.UUID

/**
 * Reading it with no provider above throws IllegalStateException.
 */
val LocalAppGraph: ProvidableCompositionLocal<AppGraph> =
    staticCompositionLocalOf { error("no AppGraph: wrap the NavHost in CompositionLocalProvider(LocalAppGraph provides graph)") }

/**
 * The app's dependency graph, built once by [AppGraphs.create]. [outboxFile] names the file the
 * pending money intents are kept in; [now] is the backend's clock.
 */
class AppGraph(
    val container: AppContainer,
    val sender: OperationSender,
    val session: SessionStore,
    val drafts: Drafts,
    val refresh: Refresh,
    config: ConfigSnapshot?,
    deviceInfo: DeviceInfo?,
    private val outboxFile: () -> File,
    val now: () -> Instant,
    val demo: DemoControls?,
) {
    /** The config snapshot; null until one has loaded (see [ensureConfig]). */
    @Volatile
    var config: ConfigSnapshot? = config
        private set

    /** The source of the device descriptor sent with auth calls; null when there is none. */
    val device: DeviceInfo? = deviceInfo

    /** The UI language; the nav host keeps it in step with the configuration's locale. */
    @Volatile
    var language: AppLanguage = AppLanguage.ENGLISH

    /** The language the API is asked to answer in, following [language]. */
    val apiLanguage: Language
        get() = if (language == AppLanguage.URDU) Language.Ur else Language.En

    // One store per graph: its lock is what keeps two writers of the file from racing.
    private val intents by lazy { PendingIntentStore(outboxFile(), now) }

    /** A writer for money writes, over the graph's sender, intent store and current session. */
    fun moneyWriter(): MoneyWriter {
        val window = durationMs("idempotency.clientRetryWindow", CLIENT_RETRY_WINDOW_MS)
        return MoneyWriter(
            MoneyWriter.Deps(
                sender = sender,
                intents = intents,
                // Signed out holds no role, so every role-gated write is refused.
                session = session.net ?: Session(Surface.MERCHANT, emptyList()),
                clientRetryWindowMs = window,
                keyRetentionMs = durationMs("idempotency.keyRetention", KEY_RETENTION_MS),
                now = now,
                catalogue = Catalogue.app(),
                ledger = intents.inquiryLedger(now, window),
                newKey = { UUID.randomUUID().toString() },
            ),
        )
    }

    /** Ends the session and drops the drafts, so nothing typed carries over to the next user. */
    fun signOut() {
        session.signOut()
        drafts.clearAll()
    }

    /** True once a config snapshot is held, asking the backend for one while there is none. */
    suspend fun ensureConfig(): Boolean {
        if (config != null) return true
        val answer = container.app.getConfigSnapshot(AppPlatform.Android) as? ApiResult.Ok ?: return false
        config = ConfigSnapshot.from(answer.value)
        return true
    }

    private fun durationMs(key: String, default: Long): Long =
        config?.let { runCatching { it.durationMs(key) }.getOrNull() } ?: default

    private companion object {
        const val CLIENT_RETRY_WINDOW_MS = 60_000L
        const val KEY_RETENTION_MS = 24 * 60 * 60 * 1000L
    }
}
