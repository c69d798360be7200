/*
 * Assembles the app's dependency graph from one session store, a device binding and a backend. The
 * backend receives callbacks instead of values, and some of those callbacks reach back into the
 * graph built from the backend's own parts. For that reason the graph is assigned late and is read
 * only when a callback runs.
 */
package com.ixnevel.merchant.di

import android.content.Context
import com.ixnevel.merchant.core.device.DeviceInfo
import com.ixnevel.merchant.core.flow.Drafts
import com.ixnevel.merchant.core.repo.ConfigSnapshot
import com.ixnevel.merchant.core.repo.Refresh
import com.ixnevel.merchant.core.session.SessionStore
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import java.io.File
import kotlinx.coroutines.runBlocking

object AppGraphs {
    /**
     * [timeoutMs] bounds every request.
     * The bearer token and language are closures rather than values so the container reads their current values
     * after the graph is built.
     */
    fun create(context: Context, config: ConfigSnapshot?, timeoutMs: Long): AppGraph {
        val session = SessionStore()
        // A backend callback that reads graph before the assignment below completes throws
        // UninitializedPropertyAccessException.
        lateinit var graph: AppGraph // the graph expiry signs out through below
        val binding = DeviceBinding(context.applicationContext)
        // The deviceId lambda blocks its calling thread in runBlocking until each binding read
        // completes.
        val backend =
            AppContainers.backend(
                context = context,
                token = { session.token },
                language = { graph.language.tag },
                timeoutMs = timeoutMs,
                session = session,
                onSessionExpired = { graph.signOut() },
                // The bound device id, read through the binding.
                deviceId = { runBlocking { binding.read().deviceId } },
            )
        // Each outboxFile call builds a new File under filesDir and does not open it.
        graph =
            AppGraph(
                container = backend.container,
                sender = backend.sender,
                session = session,
                drafts = Drafts(),
                refresh = Refresh(),
                config = config,
                deviceInfo = DeviceInfo(context.applicationContext),
                outboxFile = { File(context.filesDir, "pending-intents.json") },
                now = backend.now,
                demo = backend.demo,
            )
        return graph
    }
}
