/*
 * The config retry IxnevelApp runs when no config loaded at start: graph.ensureConfig() answers
 * false while the backend gives no snapshot, then holds the first one that loads and asks no more.
 */
package com.ixnevel.merchant.di

import com.ixnevel.merchant.core.flow.Drafts
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.UnknownReason
import com.ixnevel.merchant.core.net.gen.AppConfig
import com.ixnevel.merchant.core.net.gen.AppPlatform
import com.ixnevel.merchant.core.net.gen.ConfigSnapshot
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.outcome.ScriptedSender
import com.ixnevel.merchant.core.repo.Refresh
import com.ixnevel.merchant.core.repo.gen.AppRepository
import com.ixnevel.merchant.core.session.SessionStore
import java.io.File
import java.lang.reflect.Proxy
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Tests AppGraph.ensureConfig against snapshot answers handed out one per call.
 */
class ConfigRetryTest {
    /**
     * The answers are used in order: offline, an unknown server error, then Ok with config version
     * 7. The deque empties once each has been asked.
     */
    private val answers = ArrayDeque(
        listOf<ApiResult<ConfigSnapshot>>(
            ApiResult.Offline(null),
            ApiResult.Unknown("app.getConfigSnapshot", null, UnknownReason.SERVER_ERROR, null),
            ApiResult.Ok(ConfigSnapshot(7, "2026-03-01T00:00:00Z", "m-1", emptyMap(), emptyMap()), 200, false, null),
        ),
    )

    /**
     * Stands in for the app repository. getConfig throws, so calling it would fail the test.
     */
    private val app = object : AppRepository {
        override suspend fun getConfig(platform: AppPlatform, appVersion: String, language: Language?): ApiResult<AppConfig> =
            error("not asked")

        // removeFirst throws on an empty deque, so a fourth fetch would fail the test.
        override suspend fun getConfigSnapshot(platform: AppPlatform): ApiResult<ConfigSnapshot> = answers.removeFirst()
    }

    // Only the app repository is read here.
    private val container = Proxy.newProxyInstance(AppContainer::class.java.classLoader, arrayOf(AppContainer::class.java)) { _, method, _ ->
        if (method.name == "getApp") app else error("not asked: ${method.name}")
    } as AppContainer

    /**
     * The graph gets the proxy container, an empty ScriptedSender, fresh stores, a temp-file
     * factory and an epoch clock.
     */
    private val graph = AppGraph(
        container, ScriptedSender(), SessionStore(), Drafts(), Refresh(), null, null,
        { File.createTempFile("intents", ".json") }, { Instant.EPOCH }, null,
    )

    @Test
    fun retriesUntilASnapshotLoadsThenHoldsIt() = runBlocking {
        // An offline answer leaves no config, so the call answers false.
        assertFalse(graph.ensureConfig())
        // An unknown server error also answers false, and config stays null.
        assertFalse(graph.ensureConfig())
        assertNull(graph.config)
        // The third fetch returns a snapshot, so config is set and the call answers true.
        assertTrue(graph.ensureConfig())
        assertEquals(7, graph.config?.configVersion)
        // A further call answers true without fetching; the empty deque proves nothing more was
        // asked.
        assertTrue(graph.ensureConfig())
        assertTrue(answers.isEmpty())
    }
}
