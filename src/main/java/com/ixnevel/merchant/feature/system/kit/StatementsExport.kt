/*
 * Requests a ZIP statements archive covering one full calendar year, delivered as a download, and
 * turns the response into a StatementsStart. thisYear gives callers the current year from the app
 * clock in Karachi time. The write key lives as long as the instance, so retries of the same
 * export must go through the same instance to replay as one write.
 */
package com.ixnevel.merchant.feature.system.kit

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ExportCreateRequest
import com.ixnevel.merchant.core.net.gen.ExportDelivery
import com.ixnevel.merchant.core.net.gen.ExportFormat
import com.ixnevel.merchant.core.net.gen.ExportPeriod
import com.ixnevel.merchant.core.net.gen.ExportType
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * Creates the yearly statements archive export (a ZIP download) on behalf of
 * the screen [here].
 */
class StatementsExport(
    private val graph: AppGraph,
    /** The screen doing the exporting — failures are reported against it. */
    private val here: ScreenId,
) {
    /**
     * This key is shared by every create call on this instance. It is consumed through forIntent
     * and spent by done().
     */
    private val key = SysWriteKey()

    /**
     * The current calendar year in Karachi time, read from the app clock.
     */
    fun thisYear(): Int = graph.now().atZone(KarachiTime.zone).year

    /**
     * Creates the statements archive for the calendar year [year].
     *
     * The write key is scoped to the year. It is spent on success or on a
     * problem response; otherwise it is kept, so a retry replays as the same
     * write. On success the export is saved to the drafts.
     */
    suspend fun create(year: Int): StatementsStart {
        // Example: year 2024 gives from "2024-01-01" and to "2024-12-31", with period Custom and
        // the language taken from the graph.
        val body = ExportCreateRequest(
            type = ExportType.StatementsArchive,
            from = "$year-01-01",
            to = "$year-12-31",
            year = year,
            period = ExportPeriod.Custom,
            format = ExportFormat.Zip,
            delivery = ExportDelivery.Download,
            language = graph.apiLanguage,
        )
        // The intent string for 2024 is "statements|2024", so each year gets its own key intent.
        val r = graph.container.exports.createExport(key.forIntent("statements|$year"), body)
        return when {
            r is ApiResult.Ok -> {
                key.done()
                // Persist the export as soon as it exists so it can be recovered.
                graph.drafts.put(r.value)
                StatementsStart.Created(r.value.export)
            }
            // A problem response also spends the key, so a later retry is sent as a new write. All
            // other failures skip done() and keep the key.
            r is ApiResult.Problem -> {
                key.done()
                StatementsStart.Failed(ScreenStates.of(r, here.wireframeId))
            }
            else -> StatementsStart.Failed(ScreenStates.of(r, here.wireframeId))
        }
    }
}
